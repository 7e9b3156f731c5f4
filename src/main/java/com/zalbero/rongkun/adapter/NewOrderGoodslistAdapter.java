/*
 * Binds a list of NewOrderGoodsBean entries to rows of list_new_orderlist_item, each showing a
 * date, a status label chosen from the allotstatus code and a nested MyListView of goods parsed
 * from the entry's goods string. Row views are reused through a ViewHolder kept in the view tag. A
 * confirm bar is shown only for status "5", and tapping its text reports the row position to the
 * listener given to setOnokClickListener, which has to be set before such a tap.
 */
package com.zalbero.rongkun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.bean.GoodBean;
import com.zalbero.rongkun.bean.NewOrderGoodsBean;
import com.zalbero.rongkun.customview.MyListView;
import com.zalbero.rongkun.utils.FastJsonUtils;

import java.util.List;

public class NewOrderGoodslistAdapter extends BaseAdapter {
	/**
	 * A null list counts as empty in getCount, but getItem and getView read it directly, so they
	 * need a non-null list.
	 */
	private List<NewOrderGoodsBean> mList;
	public Context mcontext;
	public int mIndex = 0;
	private onnewOrderClickListener2 listener;

	public NewOrderGoodslistAdapter(Context mcontext,
			List<NewOrderGoodsBean> list) {

		this.mList = list;

		this.mcontext = mcontext;

	}

	/**
	 * Stores the given list reference and tells the attached view to rebind every visible row.
	 */
	public void setlist(List<NewOrderGoodsBean> list) {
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
		// A fresh view is inflated once and its child views looked up and kept in the tag; a
		// recycled view reuses that tag, so either way holder points at this view's widgets.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_new_orderlist_item, null);
			holder.text_goods_time = (TextView) convertView
					.findViewById(R.id.text_goods_time);
			holder.text_goods_status = (TextView) convertView
					.findViewById(R.id.text_goods_status);
			holder.mylistview_order_goods_list = (MyListView) convertView
					.findViewById(R.id.mylistview_order_goods_list);
			holder.relative_ok = (RelativeLayout) convertView
					.findViewById(R.id.relative_ok);
			holder.text_order_ok = (TextView) convertView
					.findViewById(R.id.text_order_ok);

			convertView.setTag(holder);
		} else {

			Object tag = convertView.getTag();
			holder = (ViewHolder) tag;
		}
		holder.text_goods_time.setText(mList.get(position).getDatetime());

		String status = mList.get(position).getAllotstatus();
		String goods = mList.get(position).getGoods();
		// Comparing on the literal makes a null status match no branch; then the status text and
		// bar visibility stay as they were for the row this recycled view last showed.
		if ("0".equalsIgnoreCase(status)) {
			holder.text_goods_status.setText("未处理");
			holder.relative_ok.setVisibility(View.GONE);
		} else if ("1".equalsIgnoreCase(status)) {
			holder.text_goods_status.setText("分配人员");
			holder.relative_ok.setVisibility(View.GONE);
		} else if ("2".equalsIgnoreCase(status)) {
			// 未接单
			holder.text_goods_status.setText("未接单");
			holder.relative_ok.setVisibility(View.GONE);

		} else if ("3".equalsIgnoreCase(status)) {
			// 拒绝接单
			holder.text_goods_status.setText("拒绝接单");
			holder.relative_ok.setVisibility(View.GONE);

		} else if ("4".equalsIgnoreCase(status)) {
			// 已接单
			holder.text_goods_status.setText("已接单");
			holder.relative_ok.setVisibility(View.GONE);
		} else if ("5".equalsIgnoreCase(status)) {
			// 配送中
			holder.text_goods_status.setText("配送中");
			// Status "5" is the only code that reveals the confirm bar; every other listed code
			// hides it.
			holder.relative_ok.setVisibility(View.VISIBLE);
		} else if ("6".equalsIgnoreCase(status)) {
			// 配送完成
			holder.text_goods_status.setText("配送完成");
			holder.relative_ok.setVisibility(View.GONE);
		} else if ("7".equalsIgnoreCase(status)) {
			// 拒绝配送
			holder.text_goods_status.setText("拒绝配送");
			holder.relative_ok.setVisibility(View.GONE);
		}

		// The goods string is parsed and a new OrderGoodsAdapter built on every bind, so the
		// nested list matches this row even when the outer view is recycled.
		List<GoodBean> goodsList = FastJsonUtils.getObjectsList(goods,
				GoodBean.class);

		OrderGoodsAdapter goodsadapter = new OrderGoodsAdapter(mcontext,
				goodsList);
		holder.mylistview_order_goods_list.setAdapter(goodsadapter);

		// The click listener is replaced on each bind so the captured position is this row's, not
		// the row the view was first inflated for.
		holder.text_order_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				listener.onokclick(position);

			}
		});

		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so findViewById runs only on first inflation.
	 */
	public class ViewHolder {
		MyListView mylistview_order_goods_list;
		TextView text_goods_time, text_goods_status;
		TextView text_order_ok;
		RelativeLayout relative_ok;
	}

	public void setOnokClickListener(onnewOrderClickListener2 listener) {
		this.listener = listener;
	}

	/**
	 * Callback for the confirm control; receives the outer row position.
	 */
	public interface onnewOrderClickListener2 {
		public void onokclick(int position);
	}

}
