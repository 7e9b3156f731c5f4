/*
 * Shows orders as rows of fragment_order_all_group_item, each with order number, a status label
 * from the orderstate code, date, total and a nested IndexFragmentListView of the order's goods
 * driven by the inner OrderAllChildAdapter. User actions leave through the OrderAll callback set
 * with setOnOrderAll: a row tap gives onItemClicklistener, a goods line gives onItemChick with the
 * order index and goods index, and the bottom bar gives onCancleOrder or onPayOrder. Cancel fires
 * only after the confirm button of a dialog shown by the hosting BaseActivity, so the context must
 * be a BaseActivity for that path, and oo must be set before any tap.
 */
package com.zalbero.rongkun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.bean.GoodsBean;
import com.zalbero.rongkun.bean.OrderListBean;
import com.zalbero.rongkun.customview.IndexFragmentListView;
import com.zalbero.rongkun.utils.ViewHolder;

import java.util.List;

public class OrderAllAdapter extends BaseAdapter {
	private Context context;
	private List<OrderListBean> list;
	/**
	 * Holds only the child adapter made by the latest getView call; each row's list view keeps its
	 * own through setAdapter.
	 */
	private OrderAllChildAdapter adapter;
	/**
	 * Public, and also set by setOnOrderAll; every click path calls it without a null check.
	 */
	public OrderAll oo;

	public OrderAllAdapter(Context context, List<OrderListBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null here, since size is read directly.
		return list.size();
	}

	public void setData(List<OrderListBean> list) {
		this.list = list;
		notifyDataSetChanged();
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
		// A recycled view is reused as is; its child views are fetched through the ViewHolder.get
		// helper on every bind.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.fragment_order_all_group_item, null);
		}
		TextView tvOrderID = ViewHolder.get(convertView,
				R.id.fragment_order_all_group_item_orderid);
		TextView tvStatus = ViewHolder.get(convertView,
				R.id.fragment_order_all_group_item_status);
		IndexFragmentListView listView = ViewHolder.get(convertView,
				R.id.fragment_order_all_group_item_listview);
		TextView tvTime = ViewHolder.get(convertView,
				R.id.fragment_order_all_group_item_pay_time);
		TextView tvPrice = ViewHolder.get(convertView,
				R.id.fragment_order_all_group_item_pay_price);
		LinearLayout llCancle = ViewHolder.get(convertView,
				R.id.fragment_order_all_group_item_pay_linear_cancle);
		LinearLayout llPay = ViewHolder.get(convertView,
				R.id.fragment_order_all_group_item_pay_linear_pay);
		RelativeLayout rl = ViewHolder.get(convertView,
				R.id.fragment_order_all_group_item_relative_bottom);

		// The order's position is handed to the child adapter so goods clicks can say which order
		// they belong to.
		adapter = new OrderAllChildAdapter(context, list.get(position)
				.getGoods(), position);
		listView.setAdapter(adapter);
		tvOrderID.setText("订单号：" + list.get(position).getOrdersn());
		// Order states are compared as exact strings. "10" (awaiting payment) shows the bottom bar
		// with cancel and pay, "20" (paid) with the cancel control alone, which asks for a refund.
		if ("10".equals(list.get(position).getOrderstate())) {
			tvStatus.setText("待付款");
			rl.setVisibility(View.VISIBLE);
			// The pay control is set visible again because a recycled view may have been hidden by
			// the "20" branch.
			llPay.setVisibility(View.VISIBLE);
			// Listeners are reassigned on each bind so they capture this row's position; in states
			// that hide the bar the old listeners stay attached but cannot be reached.
			llCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					((BaseActivity) context).showAlertDialog("是否取消订单？",
							"确定", new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// Runs only when the dialog's confirm button is pressed.
									oo.onCancleOrder(position);
								}
							});
				}
			});
			llPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					oo.onPayOrder(position);
				}
			});
		} else if ("20".equals(list.get(position).getOrderstate())) {
			tvStatus.setText("已付款");
			rl.setVisibility(View.VISIBLE);
			llPay.setVisibility(View.GONE);
			llCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					((BaseActivity) context).showAlertDialog("是否确认退款？", "确定",
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									oo.onCancleOrder(position);
								}
							});
				}
			});

		} else if ("40".equals(list.get(position).getOrderstate())) {
			tvStatus.setText("配送中");
			rl.setVisibility(View.GONE);
		} else if ("50".equals(list.get(position).getOrderstate())) {
			tvStatus.setText("已完成");
			rl.setVisibility(View.GONE);
		} else if ("1".equals(list.get(position).getOrderstate())) {
			tvStatus.setText("已取消");
			rl.setVisibility(View.GONE);
		} else if ("30".equals(list.get(position).getOrderstate())) {
			tvStatus.setText("已接单");
			rl.setVisibility(View.GONE);
		}
		tvTime.setText(list.get(position).getDatetime());
		// The amount is concatenated as returned, with no number formatting.
		tvPrice.setText("合计：￥" + (list.get(position).getOrderamount()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oo.onItemClicklistener(position);
			}
		});

		return convertView;
	}

	/* 接口 */
	public void setOnOrderAll(OrderAll oo) {
		this.oo = oo;
	}

	public interface OrderAll {
		/**
		 * Carries the order index first and the goods index second.
		 */
		void onItemChick(int listPosition, int position);

		void onCancleOrder(int position);

		void onPayOrder(int position);

		void onItemClicklistener(int position);
	}

	/**
	 * Declared as an inner class so its click handler can reach the outer adapter's oo callback.
	 */
	public class OrderAllChildAdapter extends BaseAdapter {
		private Context context;
		private List<GoodsBean> list;
		/**
		 * Index of the parent order in the outer list.
		 */
		private int posi;

		public OrderAllChildAdapter(Context context, List<GoodsBean> list,
				int position) {
			this.context = context;
			this.list = list;
			this.posi = position;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.fragment_order_all_child_item, null);
			}
			TextView name = ViewHolder.get(convertView,
					R.id.fragment_order_all_child_item_goods_name);
			TextView nums = ViewHolder.get(convertView,
					R.id.fragment_order_all_group_item_nums);
			TextView total = ViewHolder.get(convertView,
					R.id.fragment_order_all_child_item_total);

			name.setText(list.get(position).getGoodsname());
			nums.setText("x " + list.get(position).getGoodsnum());
			total.setText("￥" + list.get(position).getGoodsprice());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For example, tapping the third goods line of the order at index 1 calls
					// onItemChick(1, 2).
					oo.onItemChick(posi, position);
				}
			});
			return convertView;
		}

	}

}
