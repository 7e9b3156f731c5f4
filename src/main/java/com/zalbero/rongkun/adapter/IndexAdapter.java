package com.zalbero.rongkun.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** The gift list of the gift home; it has no gifts to show yet. */
public class IndexAdapter extends BaseAdapter {
	public interface OnMyClickListener {
		void OnGift(int position);
	}

	private OnMyClickListener listener;

	public void setOnMyClickListener(OnMyClickListener l) {
		listener = l;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
