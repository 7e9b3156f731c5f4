/*
 * Single-choice list adapter over plain strings. It keeps one chosen index, with -1 meaning none,
 * and marks that row's text view as selected when drawing. setSelected stores the index and calls
 * notifyDataSetChanged so the visible rows redraw with the new mark.
 */
package com.zalbero.rongkun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbero.rongkun.R;

import java.util.List;

/** A list of choices (pay types, send types, send times) with one chosen row. */
public class Shopping_PayTypeAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> names;
	private int selected = -1;

	public Shopping_PayTypeAdapter(Context context, List<String> names) {
		this.context = context;
		this.names = names;
	}

	public void setSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	/** The chosen row, or -1. */
	public int getSelected() {
		return selected;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_choice, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.item_choice_name);
		name.setText(names.get(position));
		// Setting false on every other row matters because rows are recycled; a reused view would
		// otherwise keep the mark from its earlier position.
		name.setSelected(position == selected);
		return convertView;
	}
}
