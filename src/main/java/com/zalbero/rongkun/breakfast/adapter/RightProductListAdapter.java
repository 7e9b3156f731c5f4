/*
 * Shows goods grouped by day in a sectioned list and changes a goods item's cart quantity from its
 * row. Each WeekBean is a section whose header shows its weekday and time and whose rows are its
 * goods. Tapping plus or minus calls add, which posts the user id, the goods id, the day's
 * timestamp, a count of one and a type to the cart service. On a success reply it moves the goods'
 * count by one, passes the same step to MainActivity.setmaincartallnum and redraws the list. A
 * user with no id is sent to the login screen instead.
 */
package com.zalbero.rongkun.breakfast.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.activity.LoginActivity;
import com.zalbero.rongkun.activity.MainActivity;
import com.zalbero.rongkun.bean.BreakfastBean;
import com.zalbero.rongkun.bean.WeekBean;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RightProductListAdapter extends SectionedBaseAdapter {

	/**
	 * 上下文对象
	 */
	private Context context;

	/**
	 * 列表数据集合
	 */
	private List<WeekBean> mList;

	
	private HashMap<String,Object> map_goods=new HashMap<String,Object>();
	/**
	 * 布局管理
	 */
	private LayoutInflater mInflater;
	
	/**
	 * Holds the user id, read again at the start of each add call.
	 */
	private String uid;

	public BreakfastInterfaces pinterface;

	public interface BreakfastInterfaces {
		void itemclick(int section, int position);

		void addnum(int section, int position);

		void delnum(int section, int position);
	}

	public void setinter(BreakfastInterfaces tpinterface) {
		pinterface = tpinterface;// 对组件功能接口初始化
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param list
	 */
	public RightProductListAdapter(Context context, List<WeekBean> list) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	@Override
	public Object getItem(int section, int position) {
		return mList.get(section).getL_goods().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		return mList.size();
	}

	@Override
	public int getCountForSection(int section) {
		return mList.get(section).getL_goods().size();
	}

	@Override
	@SuppressLint("NewApi")
	public View getItemView(final int section,final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_listview_product,
					null);
			holder = new ViewHolder();
			holder.imageview_goods_pic = (ImageView) convertView
					.findViewById(R.id.imageview_goods_pic);
			holder.textview_goods_name = (TextView) convertView
					.findViewById(R.id.textview_name);
			holder.textview_goods_price = (TextView) convertView
					.findViewById(R.id.textview_price);
			holder.textview_goods_num = (TextView) convertView
					.findViewById(R.id.textview_num);
			holder.imagebutton_goods_minus = (ImageView) convertView
					.findViewById(R.id.imageview_delete);
			holder.imagebutton_goods_add = (ImageView) convertView
					.findViewById(R.id.imageview_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BreakfastBean bb = mList.get(section).getL_goods().get(position);
		mApplication.getInstance().getImageLoader().displayImage("https://shop.example"+bb.getThumb(), holder.imageview_goods_pic, mApplication.getInstance().getOptions());
		holder.textview_goods_name.setText(bb.getName());
		holder.textview_goods_price.setText("￥"+bb.getPrice());
		// The minus icon follows the count: any value other than "0" shows icon_cut, and "0" shows
		// icon_delete_pressed. The minus listener below is set in both cases.
		if(!"0".equalsIgnoreCase(bb.getNum())){
			holder.imagebutton_goods_minus.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.icon_cut));
		}else{
			holder.imagebutton_goods_minus.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.icon_delete_pressed));
		}
		holder.textview_goods_num.setText(bb.getNum());
		// Listeners are rebound on every bind and capture this row's section and position. In the
		// request, type "2" means add and "1" means minus.
		holder.imagebutton_goods_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.d("add()", "startadd");
				add(section, position, "2");
			}
		});

		holder.imagebutton_goods_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				add(section, position, "1");
			}
		});
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		CategoryViewHolder categoryHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.header_item, null);
			categoryHolder = new CategoryViewHolder();
			categoryHolder.catrgory = (TextView) convertView
					.findViewById(R.id.header_item_title);
			convertView.setTag(categoryHolder);
		} else {
			categoryHolder = (CategoryViewHolder) convertView.getTag();
		}
		WeekBean wb = mList.get(section);
		categoryHolder.catrgory
				.setText(wb.getWeek().toString()+"  "+wb.getTime());
		return convertView;
	}

	class ViewHolder {
		ImageView imageview_goods_pic;
		TextView textview_goods_name;
		TextView textview_goods_price;
		TextView textview_goods_num;
		ImageView imagebutton_goods_minus;
		ImageView imagebutton_goods_add;
	}

	static class CategoryViewHolder {
		TextView catrgory;
	}

	private void add(final int section, final int position,
					 final String type) {
		// The id is read again on each tap, so a login between taps takes effect without
		// rebuilding the adapter.
		uid = mApplication.getInstance().getBaseSharePreference()
                .readUserid();
		// A stored id of "0" or an empty one counts as not logged in. The login screen opens, no
		// request is sent, and the count stays unchanged.
		if("0".equalsIgnoreCase(uid)||"".equalsIgnoreCase(uid)){
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			context.startActivity(intent);
			return;
		}
		final BreakfastBean bb = mList.get(section).getL_goods().get(position);
		RequestParams params = new RequestParams();
		params.put("uid",uid);
		params.put("goodsid",bb.getId());
		// The timestamp comes from the section's WeekBean, which ties the request to that day. num
		// is always "1", so each tap moves the count by a single step.
		params.put("timestamp",mList.get(section).getTimestamp());
		params.put("num","1");
		params.put("type",type);
		AsyncHttpUtil.post("https://shop.example/api.php?m=cart.addCart", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Log.d("onSuccess======", arg0.toString());
				// re_num stays empty unless the reply reports success. Integer.valueOf below needs
				// the goods' count to be integer text.
				String re_num = "";
				// The goods' own number: the row may show other goods by now.
				int current_num = Integer.valueOf(bb.getNum());
				try {
					JSONObject obj = new JSONObject(arg0.toString());
					// A missing errno defaults to "-1", and only "1" counts as success. Any other
					// value leaves the count and the cart total untouched.
					String errno = obj.optString("errno","-1");
					obj.optString("errmsg","");
					if(errno.equalsIgnoreCase("1")){
						if(type.equalsIgnoreCase("2")){//add
							// Worked example: a count of "3" becomes "4" on add and "2" on minus,
							// and setmaincartallnum receives +1 or -1 to match.
							re_num = String.valueOf(current_num+1);
							MainActivity.setmaincartallnum(1);
						}else{//minus
							re_num = String.valueOf(current_num-1);
							MainActivity.setmaincartallnum(-1);
						}
						// The redrawn rows take their number and minus icon from the goods.
						bb.setNum(re_num);
						// Redraws all rows, which also swaps the minus icon when the count reaches
						// or leaves "0".
						notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable arg0) {
				// A network failure is only logged; no count or total changes.
				super.onFailure(arg0);
				Log.d("onFailure======", arg0.toString());
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.d("add()", "endadd");
			}
		});
	}
}
