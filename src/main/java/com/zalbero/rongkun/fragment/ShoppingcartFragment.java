/*
 * Shows the signed-in user's shopping cart and lets the user select rows, see the selected total,
 * delete rows and go to checkout. The cart is fetched from the cart-list endpoint on every resume
 * into a static list that is shared with the adapter and readable elsewhere through
 * getcurrentlist. The adapter owns a position-to-Boolean selection map, which the price,
 * select-all and checkout code all read by row index. After each server response, checkisempty
 * switches between the list and the empty-cart layout.
 */
package com.zalbero.rongkun.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.activity.LoginActivity;
import com.zalbero.rongkun.activity.MainActivity;
import com.zalbero.rongkun.activity.PayForShoppingActivity;
import com.zalbero.rongkun.adapter.ShoppingCartAdapter;
import com.zalbero.rongkun.base.BaseFragment;
import com.zalbero.rongkun.bean.CartBean;
import com.zalbero.rongkun.bean.CartNumberChangeBean;
import com.zalbero.rongkun.customview.YLX_MyListView;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.FastJsonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is both the list's scroll listener and the adapter's row-callback target; only the
 * delete and selection callbacks do any work.
 */
public class ShoppingcartFragment extends BaseFragment implements AbsListView.OnScrollListener,com.zalbero.rongkun.adapter.ShoppingCartAdapter.OnItemClickListener{

	/**
	 * The adapter is static so that getpartprice can read its selection map without an instance.
	 */
	private static ShoppingCartAdapter adapter;
	/**
	 * The price label is static and public and is assigned in initView, so it is null until the
	 * view has been built.
	 */
	public static   TextView mTotalPrice;
	private static ShoppingcartFragment cartFragment;
	private MainActivity ac;
	/**
	 * The cart rows in display order, whose indexes match the adapter's selection map; a
	 * successful fetch with data replaces this field with a new list object.
	 */
	public static List<CartBean> l_cart = new ArrayList<CartBean>();
	private TextView enter;
	private ImageView mAllSelectImg;
	private View mAllSelectLayout;
	private YLX_MyListView mListView;
	/**
	 * This is the inverse of "everything selected": true means the next select-all tap selects all
	 * rows, and setisallselect keeps it equal to !allSelected.
	 */
	private boolean isallselected = true;
	/**
	 * The user id read from shared preferences; "0" or an empty string is treated as not logged
	 * in.
	 */
	private String uid;
	private TextView mNotData;
	private CartNumberChangeBean myBean;
	private View num_update_layout;
	private LinearLayout linear_nullanything,linear_mlistview;
	private View all_select_re;
	
	/**
	 * Returns the one cached instance, creating it on the first call.
	 */
	public static ShoppingcartFragment getInstance() {
		if(cartFragment == null){
			synchronized (ShoppingcartFragment.class) {
				cartFragment=new ShoppingcartFragment();
			}
		}
		return cartFragment;
	}
	

	@Override
	public View returnView(LayoutInflater inflater, ViewGroup container,
						   Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_shopping_cart, null);
		return v;
	}

	@Override
	public void iniClickListener() {
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("购物车清单");
		initView();
		setOnclick();
		setRightText("编辑");
		setRightTextListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the adapter's static edit flag and the header text, then redraws the rows
				// so the adapter picks up the new flag.
				boolean b = ShoppingCartAdapter.isSuccess;
				if(b){
					ShoppingCartAdapter.isSuccess = false;
					setRightText("编辑");
				}else{
					ShoppingCartAdapter.isSuccess = true;
					setRightText("完成");
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	private  void initView() {
		// The cast requires the fragment to be hosted by MainActivity, otherwise it throws
		// ClassCastException.
		ac = (MainActivity) getActivity();
		mNotData = (TextView) getView().findViewById(R.id.ylx_not_data);
		all_select_re = getView().findViewById(R.id.all_select_re);
		num_update_layout = getView().findViewById(R.id.num_update_layout);
		linear_mlistview = (LinearLayout) getView().findViewById(R.id.linear_mlistview);
		linear_nullanything = (LinearLayout) getView().findViewById(R.id.linear_nullanything);
		initListener();
		mTotalPrice = (TextView) getView().findViewById(R.id.total_price);
		mAllSelectLayout = getView().findViewById(R.id.all_select_layout);
		mAllSelectLayout.setOnClickListener(this);
		mAllSelectImg = (ImageView) getView().findViewById(R.id.all_select_img);
		mAllSelectImg.setOnClickListener(this);
		mListView = (YLX_MyListView) getView().findViewById(R.id.listview);
		mListView.setOnScrollListener(this);
		adapter=new ShoppingCartAdapter(getActivity(), l_cart);
		adapter.setOnItemClickListener(this);
		mListView.setAdapter(adapter);

		enter = (TextView) getView().findViewById(R.id.enter);
		enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This checks the uid read at the last onResume, not a fresh read; a logged-out
				// user is sent to the login screen instead.
				if("0".equalsIgnoreCase(uid) || "".equalsIgnoreCase(uid)){
					Intent intent = new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				}else{
					// Keeps selected rows in list order, for example map {0:true, 1:false, 2:true}
					// gives rows 0 and 2, passed to checkout as a Serializable list under
					// "cartlist".
					List<CartBean> l_c = new ArrayList<CartBean>(); 
					for(int i = 0;i<l_cart.size();i++){
						if(adapter.getMap().get(i)){
							l_c.add(l_cart.get(i));
						}
					}
					if(l_c!=null && l_c.size()!=0){
						Bundle b = new Bundle();
						b.putSerializable("cartlist", (Serializable) l_c);
						Intent intent = new Intent();
						intent.setClass(getActivity(), PayForShoppingActivity.class);
						intent.putExtras(b);
						startActivity(intent);
					}else{
						showToast("请选择要结算的物品！");
					}
				}
			}

		});

	}

	private void setOnclick() {

	}

	private void updateCartNum(int i, String num) {
	}

	private void initListener() {

	}


	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
			case R.id.all_select_layout:
			case R.id.all_select_img:
				// When the flag is true, every row is selected and the full total is shown;
				// otherwise all rows are cleared and the total is set to 0.00.
				if (isallselected) {
					adapter.setMap(true);
					mTotalPrice.setText("￥："+getallprice());
					isallselected = false;
					mAllSelectImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.cart_y));
				} else {
					adapter.setMap(false);
					mTotalPrice.setText("￥：0.00");
					isallselected = true;
					mAllSelectImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.cart_round2));
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The uid is reread and the cart refetched on each resume; the select-all state and total
		// are reset at once, before the response arrives.
		uid = mApplication.getInstance().getBaseSharePreference().readUserid();
		QueryCart();
		isallselected = true;
		mAllSelectImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.cart_round2));
		mTotalPrice.setText("￥：0.00");
	}

	/**
	 * Sums price × quantity over every row, ignoring selection. Quantity must parse as an int and
	 * price as a double, or a NumberFormatException is thrown. "#.##" drops trailing zeros, so
	 * 2×12.5 plus 1×3 gives "28".
	 */
	public static String getallprice(){
		double price = 0;
		for(int i = 0;i<l_cart.size();i ++){
			CartBean cb = l_cart.get(i);
			String num = cb.getNum();
			String pp = cb.getPrice();
			Double b = Double.valueOf(pp)*Integer.valueOf(num);
			price = price + b;
		}

		DecimalFormat df=new DecimalFormat("#.##");
		return df.format(price);


	}

	/**
	 * Same sum as getallprice, but only over rows whose selection entry is true.
	 */
	public static String getpartprice(){
		double price = 0;
		HashMap<Integer,Boolean> map = adapter.getMap();
		for(int i = 0;i<l_cart.size();i ++){
			if(map.get(i)){
				CartBean cb = l_cart.get(i);
				String num = cb.getNum();
				String pp = cb.getPrice();
				Double b = Double.valueOf(pp)*Integer.valueOf(num);
				price = price + b;
			}
		}

		DecimalFormat df=new DecimalFormat("#.##");
		return df.format(price);
	}

	public void QueryCart(){
		System.out.println("QueryCart()");
		getData();
	}

	public void getData() {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		// Success requires errno "1"; a missing errno defaults to "-1" and counts as failure. A
		// JSON parse error is only printed, and the view stays as it was.
		AsyncHttpUtil.post("https://shop.example/api.php?m=cart.cartList", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject obj = new JSONObject(content);
					String errno = obj.optString("errno", "-1");
					String errmsg = obj.optString("errmsg", "");
					if ("1".equalsIgnoreCase(errno)) {
						String data = obj.optString("data", "");
						Log.d(TAG, "获取的数据=="+data);
						if(!"".equals(data)){
							l_cart = new ArrayList<CartBean>();
							l_cart =  FastJsonUtils.getObjectsList(data,CartBean.class);
							adapter.setData(l_cart);
						}else{
							// Clears the list in place, so the adapter's reference to it also
							// becomes empty.
							l_cart.clear();
							adapter.setData(l_cart);
						}
						checkisempty(l_cart);

					} else {
						// On a server error the shared list is emptied and the empty-cart view is
						// shown.
						l_cart.clear();
						checkisempty(l_cart);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});

	}

	/**
	 * A non-empty list shows the rows and the select-all bar; an empty list hides both and shows
	 * the empty-cart layout.
	 */
	protected void checkisempty(List<CartBean> l_cart2) {

		if(l_cart2.size()>0){
			all_select_re.setVisibility(View.VISIBLE);
			linear_mlistview.setVisibility(View.VISIBLE);
			linear_nullanything.setVisibility(View.GONE);
		}else{
			Log.d("", "l_cart===00");
			all_select_re.setVisibility(View.GONE);
			linear_mlistview.setVisibility(View.GONE);
			linear_nullanything.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * 显示软键盘
	 */
	public void ShowKeyboard(final EditText editText) {

		// The task runs once, 998 ms later, on the Timer's own background thread rather than the
		// UI thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) editText.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
			}
		}, 998);


	}



	@Override
	public void onClick(int position) {

	}

	@Override
	public void onPlusClick(int i) {
	}

	@Override
	public void onMinusClick(int i) {
	}

	@Override
	public void onDelete(int i) {
		delectitem(i);
	}

	/**
	 * Called after a row's selection changes: recomputes the selected total the same way as
	 * getpartprice, then syncs the select-all icon.
	 */
	@Override
	public void onLeftClick(int i) {
		HashMap<Integer, Boolean> map_s = adapter.getMap();
		Double d_p = 0.00;
		for(int m = 0;m<l_cart.size();m++){
			if(map_s.get(m)){
				CartBean cb = l_cart.get(m);
				d_p = d_p+(Integer.valueOf(cb.getNum()))*(Double.valueOf(cb.getPrice()));

			}
		}
		setisallselect();
		mTotalPrice.setText("￥："+new DecimalFormat("#.##").format(d_p));
	}

	/**
	 * Checks whether every index from 0 to size−1 is selected. An empty cart leaves b_all true,
	 * which shows the checked icon.
	 */
	private void setisallselect() {
		boolean b_all = true;
		for(int m = 0;m<l_cart.size();m++){
			if(!adapter.getMap().get(m)){
				b_all = false;
				break;
			}else{
				b_all = true;
			}

		}
		isallselected = !b_all;
		if(b_all){
			mAllSelectImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.cart_y));
		}else{
			mAllSelectImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.cart_round2));
		}
	}

	@Override
	public void onNumUpdate(int i, String num) {
		checkisempty(l_cart);
	}

	@Override
	public void showDialog(int i) {
	}

	protected void delectitem(final int position) {
		// The uid is reread so that a login made since the last resume is seen before the delete
		// request is sent.
		uid = mApplication.getInstance().getBaseSharePreference().readUserid();
		if("0".equalsIgnoreCase(uid) || "".equalsIgnoreCase(uid)){
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
		}else{
			CartBean cb = l_cart.get(position);
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			// The server identifies the row by its dataid, taken from the row at the given
			// position when the request is built.
			params.put("dataid", cb.getDataid());
			AsyncHttpUtil.post("https://shop.example/api.php?m=cart.delCart", params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					Log.d("onSuccess======",content.toString());
					try {
						JSONObject obj =  new JSONObject(content);
						String errno = obj.optString("errno", "-1");
						String errmsg = obj.optString("errmsg","");
						if (errno.equalsIgnoreCase("1")) {
							// The row's quantity is subtracted from MainActivity's cart count
							// before adapter.remove, because after removal the position would
							// point at the next row.
							MainActivity.setmaincartallnum(-Integer.valueOf(l_cart.get(position).getNum()));
							adapter.remove(position);
							adapter.notifyDataSetChanged();
							// After removal the label shows the total of the remaining selected
							// rows.
							mTotalPrice.setText("￥："+getpartprice());
						}else{
							showToast("操作失败！");
						}
						checkisempty(l_cart);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					Log.d("onFailure======",error.toString());
				}

				@Override
				public void onFinish() {
					super.onFinish();
					Log.d("add()","endadd");
				}

			});
		}
	}




	@Override
	public void onDetach() {
		super.onDetach();
		Log.d(TAG, "onDetach()");
	}



	@Override
	public void setMenuVisibility(boolean menuVisible) {
		if (menuVisible) {
			Log.d("setMenuVisibility()", "看到你啦！");
		} else {
			Log.d("setMenuVisibility()", "又看到你啦！");
		}
		System.out.println("setmenuvisibility===1");
		Log.d(TAG, "setMenuVisibility");
		// The root view is hidden whenever the menu is not visible; getView is null before the
		// view exists, so the check avoids using it too early.
		if (getView() != null) {
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
		super.setMenuVisibility(menuVisible);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		Log.d(TAG, "setUserVisibleHint()");
	}

	/**
	 * Returns the live static list, not a copy; after each fetch with data it is a different list
	 * object.
	 */
	public static List<CartBean> getcurrentlist(){
		return l_cart;
	}
}
