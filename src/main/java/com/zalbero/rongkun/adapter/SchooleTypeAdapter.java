/*
 * List adapter of named school entries; a tapped row is reported by its position to the listener
 * set through setOnSchooleType. Each getView inflates item_school if needed, writes the entry's
 * name and attaches a fresh click listener for that position. A recycled row therefore reports its
 * current position, not the one it was first built for.
 */
package com.zalbero.rongkun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.bean.SchoolTypeBean;

import java.util.List;

/** Rows of schools or faculties; a tap goes to OnSchoolTypeClick. */
public class SchooleTypeAdapter extends BaseAdapter {
	public interface SchoolType {
		void OnSchoolTypeClick(int position);
	}

	private final Context context;
	private final List<SchoolTypeBean> list;
	private SchoolType listener;

	public SchooleTypeAdapter(Context context, List<SchoolTypeBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setOnSchooleType(SchoolType l) {
		listener = l;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_school, null);
		}
		((TextView) convertView.findViewById(R.id.item_school_name)).setText(list.get(position).getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the listener given to setOnSchooleType, so that must be set before the
				// first tap.
				listener.OnSchoolTypeClick(position);
			}
		});
		return convertView;
	}
}
