package com.zalbero.rongkun.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** The gift search results; there are none to show yet. */
public class IndexSearchAdapter extends BaseAdapter {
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
