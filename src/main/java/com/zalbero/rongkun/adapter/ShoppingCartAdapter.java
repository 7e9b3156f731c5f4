/*
 * Binds a list of CartBean rows to shopping-cart list rows, showing picture, name, unit price,
 * count, subtotal and delivery time, and swaps to an edit layout with a delete button while the
 * static isSuccess flag is set. Plus taps go straight to updatanum with type "2", while minus taps
 * pass through dialog, which asks for confirmation before a count of 1 drops to 0 and then calls
 * updatanum with type "1". On a reply with errno "1", updatanum changes the bean's count, adjusts
 * the main cart counter and the fragment's total text, removes the row at zero and notifies the
 * listener. Row selection lives in a map keyed by row index that the left mark toggles, setData
 * and setMap reset, and remove shifts down.
 */
package com.zalbero.rongkun.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.activity.LoginActivity;
import com.zalbero.rongkun.activity.MainActivity;
import com.zalbero.rongkun.bean.CartBean;
import com.zalbero.rongkun.fragment.ShoppingcartFragment;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartAdapter extends BaseAdapter {
	public int mPosition;
	private Context mcontext;
	private List<CartBean> mList;
	/**
	 * Static, so one edit-mode switch is shared by every adapter instance; getView reads it on
	 * each bind.
	 */
	public static boolean isSuccess;
	/**
	 * Optional row listener; most calls here check it for null first.
	 */
	private OnItemClickListener oo;
	/**
	 * Row index to selected state; an index with no entry reads as unselected in getView and is
	 * toggled to true on its first tap.
	 */
	private HashMap<Integer, Boolean> map = new HashMap<>();
	/**
	 * Refreshed from shared preferences on each updatanum or dialog call.
	 */
	private String uid;

	public ShoppingCartAdapter(Context ctx,
			List<CartBean> mlist) {
		this.mcontext = ctx;
		this.mList = mlist;
	}

	/**
	 * Replaces the list and then clears every row's selection, so a new list never shows marks
	 * left over from the old one.
	 */
	public void setData(List<CartBean> list) {
		this.mList = list;
		notifyDataSetChanged();
		setMap(false);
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
		// Declared here and assigned in either branch, so it cannot be captured by the listeners
		// below; clickHolder serves that purpose.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_shopping_cart_item, null);
			holder.left_point_layout = convertView.findViewById(R.id.left_point_bac);
			holder.number_layout = (LinearLayout) convertView.findViewById(R.id.number_layout);
			holder.pic = (ImageView)convertView.findViewById(R.id.card_pic);
			holder.plus = convertView.findViewById(R.id.card_left_plus);
			holder.minus = convertView.findViewById(R.id.card_left_minus);
			holder.title = (TextView) convertView.findViewById(R.id.card_title);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.goodsNum = (TextView) convertView.findViewById(R.id.card_goodsnum);
			holder.left_point = (ImageView) convertView.findViewById(R.id.left_point);
			holder.delete = (TextView) convertView.findViewById(R.id.delete);
			holder.placeholder = (TextView) convertView.findViewById(R.id.placeholder);
			holder.the_discount_money = (TextView) convertView.findViewById(R.id.the_discount_money);
			holder.the_little_count = (TextView) convertView.findViewById(R.id.the_little_count);

			// The holder rides on the recycled view, so the findViewById lookups run only once per
			// inflated row.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		CartBean cb = mList.get(position);


		mApplication.getInstance().getImageLoader().displayImage("https://shop-api.example" + cb.getThumb(), holder.pic ,mApplication.getInstance().getOptions());
		holder.title.setText(cb.getGoodsName());
		holder.price.setText("￥ " + cb.getPrice());
		holder.goodsNum.setText(cb.getNum());
		// Price and count arrive as strings; for example price "12.5" and count "3" give 37.5, and
		// "#.##" prints "37.5", while 12.0 times 2 prints "24" with no trailing zeros.
		Double subtotal = (Double.valueOf(cb.getPrice())) * Integer.valueOf(cb.getNum());
		holder.the_discount_money.setText("小计： ￥"+new DecimalFormat("#.##").format(subtotal));
		holder.the_little_count.setText("送餐时间："+cb.getTime()+" "+cb.getWeek());
		holder.left_point.setSelected(getMap().get(position) == null ? false : getMap().get(position));
		//是否在编辑状态
		if(isSuccess){
			holder.delete.setVisibility(View.VISIBLE);
			holder.placeholder.setVisibility(View.INVISIBLE);
			holder.left_point.setVisibility(View.VISIBLE);
			holder.title.setVisibility(View.GONE);
			holder.price.setVisibility(View.GONE);
		}else{
			holder.delete.setVisibility(View.GONE);
			holder.placeholder.setVisibility(View.GONE);
			holder.title.setVisibility(View.VISIBLE);
			holder.price.setVisibility(View.VISIBLE);
		}
		// Set after the branch, so in both modes the placeholder is invisible and the selection
		// mark and minus button are shown.
		holder.placeholder.setVisibility(View.INVISIBLE);
		holder.left_point.setVisibility(View.VISIBLE);
		holder.minus.setVisibility(View.VISIBLE);

		// Listeners are set again on every bind because a recycled view may now stand for a
		// different position.
		holder.left_point_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the stored state, treating a missing entry as false so the first tap
				// selects the row.
				getMap().put(position, getMap().get(position) == null ? true : !getMap().get(position));

				if (oo != null)
					oo.onLeftClick(position);
				notifyDataSetChanged();
			}
		});

		final ViewHolder clickHolder = holder;

		holder.plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type "2" tells the server to add one.
				updatanum(clickHolder, position,"2");
			}
		});
		holder.minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type "1" subtracts one, but dialog may first ask before the row would be
				// deleted.
				dialog(clickHolder, position,"1");
			}
		});

		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除
				oo.onDelete(position);
			}
		});


		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (oo != null){
					oo.onClick(position);
				}
			}
		});

		return convertView;
	}

	/**
	 * Posts one count change for the row at position and, on success, applies it locally from the
	 * bean's count rather than from the text on screen.
	 */
	protected void updatanum(final ViewHolder holder, final int position, final String type) {

		uid = mApplication.getInstance().getBaseSharePreference().readUserid();
		// A stored user id of "0" or empty sends the user to the login screen and no request is
		// made.
		if( ("0".equalsIgnoreCase(uid)) || "".equalsIgnoreCase(uid)){
			Intent intent  = new Intent();
			intent.setClass(mcontext, LoginActivity.class);
			mcontext.startActivity(intent);
			
		}else{
			final CartBean cb = mList.get(position);

			RequestParams params = new RequestParams();
			params.put("uid", mApplication.getInstance().getBaseSharePreference().readUserid());
			params.put("dataid", cb.getDataid());
			params.put("type", type);



			AsyncHttpUtil.post("https://shop-api.example/api.php?m=cart.updateCart",
					params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							Log.d("onSuccess======",arg0.toString() );
							JSONObject obj;
							try {
								obj = new JSONObject(arg0);
								String errno = obj.optString("errno", "-1");
								obj.optString("errmsg", "");
								// Only errno "1" changes the count; any other reply, or one
								// without errno, just redraws the list.
								if(errno.equalsIgnoreCase("1")){
									Log.d("add=======","加减已成功" );
									// Counted from the row's number as this answer finds it, so
									// answers to quick taps add up.
									int current_num = Integer.valueOf(cb.getNum());
									String re_num;
									if(type.equalsIgnoreCase("2")){
										re_num = String.valueOf( current_num+1);
										MainActivity.setmaincartallnum(1);

									}else{
										re_num = String.valueOf( current_num-1);
										MainActivity.setmaincartallnum(-1);
									}
									cb.setNum(re_num);
									// Runs after setNum, so the total text is refreshed once the
									// bean holds its new count.
									ShoppingcartFragment.mTotalPrice.setText("￥："+ShoppingcartFragment.getpartprice());
									if(re_num.equalsIgnoreCase("0")){
										// Looks the bean up again instead of using position,
										// because earlier removals may have moved it; the
										// selection map is shifted to match.
										remove(mList.indexOf(cb));
									}
									oo.onNumUpdate(position, re_num);



								}
								notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable arg0) {
							super.onFailure(arg0);
							Log.d("onFailure======",arg0.toString() );

						}

						@Override
						public void onFinish() {
							super.onFinish();
							Log.d("add()", "endadd");
						}


					});
		}


	}

	protected void delectitem(final ViewHolder holder, final int position, final String type) {

		// Reads the count from the row's text when called, and the reply adds or subtracts one
		// from that captured value.
		final int current_num = Integer.valueOf(holder.goodsNum.getText().toString());

		if(type.equalsIgnoreCase("1")){
		}

		final CartBean cb = mList.get(position);

		RequestParams params = new RequestParams();
		params.put("uid", mApplication.getInstance().getBaseSharePreference().readUserid());
		params.put("dataid", cb.getDataid());
		params.put("type", type);



		AsyncHttpUtil.post("https://shop-api.example/api.php?m=cart.updateCart",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						Log.d("onSuccess======",arg0.toString() );
						JSONObject obj;
						try {
							obj = new JSONObject(arg0);
							String errno = obj.optString("errno", "-1");
							obj.optString("errmsg", "");
							if(errno.equalsIgnoreCase("1")){
								Log.d("add=======","加减已成功" );
								String re_num;
								if(type.equalsIgnoreCase("2")){
									re_num = String.valueOf( current_num+1);
									MainActivity.setmaincartallnum(1);

								}else{
									re_num = String.valueOf( current_num-1);
									MainActivity.setmaincartallnum(-1);
								}
								holder.goodsNum.setText(re_num);
								mList.get(position).setNum(re_num);

							}
							notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable arg0) {
						super.onFailure(arg0);
						Log.d("onFailure======",arg0.toString() );

					}

					@Override
					public void onFinish() {
						super.onFinish();
						Log.d("add()", "endadd");
					}


				});
	}

	/**
	 * Rounds to the nearest pixel: 10 dp at density 2.0 gives 20.0 + 0.5, which truncates to 20.
	 */
	public int dip2px(float dpValue, Context c) {
		float scale = c.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public int px2dip(float pxValue, Context context) {
		// 30 px at density 1.5 gives 20.0 + 0.5, truncated to 20 dp.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}


	/**
	 * Caches the row's child views so rebinding does not search the view tree again.
	 */
	private class ViewHolder {
		ImageView pic;
		View plus, minus;
		TextView title,price,goodsNum,delete,placeholder,the_discount_money,the_little_count;
		ImageView left_point;
		View left_point_layout;
		LinearLayout number_layout;
	}


	/**
	 * Of these callbacks, this adapter invokes onLeftClick, onClick, onDelete and onNumUpdate; the
	 * other three are never called here.
	 */
	public interface OnItemClickListener {

		public void onLeftClick(int position);

		public void onPlusClick(int position);

		public void onMinusClick(int position);

		public void onClick(int position);

		public void showDialog(int position);

		public void onDelete(int position);

		public void onNumUpdate(int position, String value);
	}

	public void setOnItemClickListener(OnItemClickListener oo) {
		this.oo = oo;
	}



	/** Removes a row; the rows after it keep their own selection. */
	public void remove(int position) {
		mList.remove(position);
		for (int i = position; i < mList.size(); i++) {
			map.put(i, map.get(i + 1));
		}
		map.remove(mList.size());
	}

	public HashMap<Integer, Boolean> getMap() {
		return map;
	}

	/**
	 * Writes the same state for indices 0 to size minus 1 and redraws; with a null list nothing
	 * changes.
	 */
	public void setMap(Boolean bool) {
		if (mList != null) {
			for (int i = 0; i < mList.size(); i++) {
				map.put(i,bool);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Only stored and returned here; no code shown here reads it.
	 */
	private boolean isScroll;

	public boolean isScroll() {
		return isScroll;
	}

	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}



	/**
	 * Reads the count from the row's text so it can tell when a minus would reach zero.
	 */
	protected void dialog(final ViewHolder holder, final int position,final String type) {
		/** 按钮事件 **/
		int current_num = Integer.valueOf(holder.goodsNum.getText().toString());



		uid = mApplication.getInstance().getBaseSharePreference().readUserid();
		if( ("0".equalsIgnoreCase(uid)) || "".equalsIgnoreCase(uid)){
			Intent intent  = new Intent();
			intent.setClass(mcontext, LoginActivity.class);
			mcontext.startActivity(intent);
		}else{
			// Only a minus at count 1 asks for confirmation, since that change empties the row and
			// updatanum then removes it; cancelling sends nothing.
			if(type.equalsIgnoreCase("1") && current_num==1){

				AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
				builder.setMessage("确认要删除此商品？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						updatanum(holder,  position,"1");
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}else{
				updatanum(holder,  position,"1");
			}
		}

	}
}
