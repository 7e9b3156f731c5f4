/*
 * List adapter that shows one GoodBean per row. It inflates item_order_goods when no recycled view
 * is given and fills in the name, the count after "x " and the price after "￥". The row count is
 * the size of the list as passed.
 */
package com.zalbero.rongkun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.bean.GoodBean;

import java.util.List;

/** The goods of one delivery: name, count and price. */
public class OrderGoodsAdapter extends BaseAdapter {
	private final Context context;
	private final List<GoodBean> list;

	public OrderGoodsAdapter(Context context, List<GoodBean> list) {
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
			convertView = View.inflate(context, R.layout.item_order_goods, null);
		}
		// A good with count 2 and price 12.5 shows as "x 2" and "￥12.5"; the price text is shown
		// without formatting.
		GoodBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.text_goods_name)).setText(bean.getGoodsname());
		((TextView) convertView.findViewById(R.id.text_goods_num)).setText("x " + bean.getGoodsnum());
		((TextView) convertView.findViewById(R.id.text_goods_price)).setText("￥" + bean.getGoodsprice());
		return convertView;
	}
}
