/*
 * List adapter over a gift list. It inflates an item_gift row only when no recycled view is given
 * and labels each row by its one-based position, so position 0 shows "礼品 1". It does not read the
 * gift itself.
 */
package com.zalbero.rongkun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.bean.GiftBean;

import java.util.List;

/** The gifts of the gift library, one row each. */
public class IntegerselectAdapter extends BaseAdapter {
	private final Context context;
	private final List<GiftBean> list;

	public IntegerselectAdapter(Context context, List<GiftBean> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row keeps its inflated layout and only gets its text replaced below.
			convertView = View.inflate(context, R.layout.item_gift, null);
		}
		((TextView) convertView.findViewById(R.id.item_gift_name)).setText("礼品 " + (position + 1));
		return convertView;
	}
}
