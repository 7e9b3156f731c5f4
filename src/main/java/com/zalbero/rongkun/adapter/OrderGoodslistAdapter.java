/*
 * Binds OrderGoodsBean entries to list_orderlist_item rows showing goods name, quantity, price,
 * date and a status icon picked from the allotstatus code. Row views are reused through a
 * ViewHolder kept in the view tag. Tapping a row reports its position to the onClickListener2
 * given to setOnClickListener; with none set, taps do nothing.
 */
package com.zalbero.rongkun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.bean.OrderGoodsBean;

import java.util.List;

public class OrderGoodslistAdapter extends BaseAdapter {
	/**
	 * A null list counts as empty in getCount, but getItem and getView read it directly.
	 */
	private List<OrderGoodsBean> mList;
	public Context mcontext;
	public int mIndex = 0;
	private onClickListener2 listener;

	public OrderGoodslistAdapter(Context mcontext, List<OrderGoodsBean> list) {

		this.mList = list;

		this.mcontext = mcontext;

	}

	/**
	 * Stores the given list reference and tells the attached view to rebind every visible row.
	 */
	public void setlist(List<OrderGoodsBean> list) {
		this.mList = list;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {

		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A fresh view is inflated and its child views cached in the tag; a recycled view reads
		// them back, so holder always matches this view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_orderlist_item, null);
			holder.text_goods_name = (TextView) convertView
					.findViewById(R.id.text_goods_name);
			holder.text_goods_num = (TextView) convertView
					.findViewById(R.id.text_goods_num);
			holder.text_goods_price = (TextView) convertView
					.findViewById(R.id.text_goods_price);
			holder.text_goods_time = (TextView) convertView
					.findViewById(R.id.text_goods_time);
			holder.imageview_goods_statue = (ImageView) convertView
					.findViewById(R.id.imageview_goods_statue);

			convertView.setTag(holder);
		} else {

			Object tag = convertView.getTag();
			holder = (ViewHolder) tag;
		}
		// The listener is rebuilt on each bind so the captured position belongs to the current
		// row, and the null check lets the adapter run with no listener.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener!=null) {
					listener.onClick(position);
				}
			}
		});
		
		holder.text_goods_name.setText(mList.get(position).getGoodsname());

		// Quantity gets a "*" prefix and price a "￥" prefix; both values are concatenated as
		// returned, with no formatting.
		holder.text_goods_num.setText("*" + mList.get(position).getGoodsnum());
		holder.text_goods_price.setText("￥"
				+ mList.get(position).getGoodsprice());
		holder.text_goods_time.setText(mList.get(position).getDatetime());

		String status = mList.get(position).getAllotstatus();
		// equalsIgnoreCase is called on the status itself, so allotstatus must be non-null here.
		// Codes "0" to "6" each pick an icon; any other code, e.g. "7", falls to the last branch
		// and shows the same icon as "0".
		if (status.equalsIgnoreCase("0")) {
			holder.imageview_goods_statue.setImageDrawable(mcontext
					.getResources().getDrawable(R.drawable.icon_order_notreade));
		} else if (status.equalsIgnoreCase("1")) {
			holder.imageview_goods_statue.setImageDrawable(mcontext
					.getResources().getDrawable(R.drawable.icon_order_person));
		} else if (status.equalsIgnoreCase("2")) {
			holder.imageview_goods_statue.setImageDrawable(mcontext
					.getResources().getDrawable(
							R.drawable.icon_order_notanster));
		} else if (status.equalsIgnoreCase("3")) {
			holder.imageview_goods_statue.setImageDrawable(mcontext
					.getResources().getDrawable(R.drawable.icon_order_no_get));
		} else if (status.equalsIgnoreCase("4")) {
			holder.imageview_goods_statue.setImageDrawable(mcontext
					.getResources()
					.getDrawable(R.drawable.icon_order_anstered));
		} else if (status.equalsIgnoreCase("5")) {
			holder.imageview_goods_statue.setImageDrawable(mcontext
					.getResources().getDrawable(R.drawable.icon_order_sending));
		} else if (status.equalsIgnoreCase("6")) {
			holder.imageview_goods_statue.setImageDrawable(mcontext
					.getResources()
					.getDrawable(R.drawable.icon_order_sendover));
		} else {
			holder.imageview_goods_statue.setImageDrawable(mcontext
					.getResources().getDrawable(R.drawable.icon_order_notreade));
		}

		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so findViewById runs only on first inflation.
	 */
	public class ViewHolder {
		TextView text_goods_name, text_goods_num, text_goods_price,
				text_goods_time;
		ImageView imageview_goods_statue;
	}

	public void setOnClickListener(onClickListener2 listener){
		this.listener= listener;
	}

	/**
	 * Callback for row taps; receives the row position.
	 */
	public interface onClickListener2 {
		public void onClick(int position);
	}
}
