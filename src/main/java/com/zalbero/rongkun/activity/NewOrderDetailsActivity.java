/*
 * Shows one order's details and lets the user pay for it, cancel it, or confirm individual goods
 * rows. OnActCreate reads paysn, orderstate, orderamount and ordersn from the launching intent,
 * and onResume then calls getData, which posts uid and paysn. When errno is "1", getData parses
 * the reply into orderdetailsbean and setview fills the text views and goods list. Paying hands
 * paysn and orderamount to OrderPayActivity, cancelling posts ordersn with orderstate "1", and a
 * row's confirm click posts oid and that row's datetime. orderdetailsbean and l_oc are written by
 * the load and read by setOKOrder, so a confirm only works after a successful load.
 */
package com.zalbero.rongkun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.adapter.NewOrderGoodslistAdapter;
import com.zalbero.rongkun.adapter.Shopping_PayTypeAdapter;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.bean.CashierDeskBean;
import com.zalbero.rongkun.bean.NewOrderDetailsbean;
import com.zalbero.rongkun.bean.NewOrderGoodsBean;
import com.zalbero.rongkun.bean.ProduceOrderBean;
import com.zalbero.rongkun.bean.ResponsBean;
import com.zalbero.rongkun.customview.MyListView;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.FastJsonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the goods adapter's click interface so each row's confirm button calls back into
 * onokclick with the row index.
 */
public class NewOrderDetailsActivity extends BaseActivity implements NewOrderGoodslistAdapter.onnewOrderClickListener2{
	private static final String TAG = "OrderDetailsActivity";
	public static final String ADDRESS0 = "a0";
	public static final String ADDRESS1 = "a1";
	public static final String ADDRESS2 = "a2";
	public static final String ADDRESS3 = "a3";
	
	private MyListView mylistview_goods_list;
	private MyListView mlistview_pay_type;
	private Button payment;
	private LinearLayout linear_address_select;
	private NewOrderGoodslistAdapter adapter_goods;
	private Shopping_PayTypeAdapter adapter_pay;
	private int int_pay_type = -1;
	private String str_payment = "0";
	private TextView textview_sendtype;
	private TextView textview_send_time;
	private TextView textview_user_needs;
	private TextView textview_pay_type;
	private LinearLayout linear_order_cancle;
	private LinearLayout linear_order_pay;
	private ProduceOrderBean myBean;
	/**
	 * Starts empty so initView can bind an adapter before any data arrives; setview replaces it
	 * wholesale, and indexes passed to onokclick refer to the current list.
	 */
	private List<NewOrderGoodsBean> l_oc = new ArrayList<NewOrderGoodsBean>();
	/**
	 * Read from intent extras; each falls back to "" when the key is absent.
	 */
	private String paysn;
	private String orderstate;
	private String orderamount;
	private String ordersn;
	private TextView textview_username_and_phone;
	private TextView textview_address;
	private NewOrderDetailsbean orderdetailsbean;
	private RelativeLayout relative_button_pay;
	PayReq req;
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
	private CashierDeskBean bean;
	@Override
	public int getLayout() {
		return R.layout.activity_new_order_details;
	}

	@Override
	public void initView() {
		mylistview_goods_list = (MyListView) findViewById(R.id.mylistview_goods_list);
		mlistview_pay_type = (MyListView) findViewById(R.id.mlistview_pay_type);
		payment = (Button) findViewById(R.id.payment);
		linear_address_select = (LinearLayout) findViewById(R.id.linear_address_select);
		textview_username_and_phone = (TextView) findViewById(R.id.textview_username_and_phone);
		textview_address = (TextView) findViewById(R.id.textview_address);
		adapter_goods = new NewOrderGoodslistAdapter(this, l_oc);
		mylistview_goods_list.setAdapter(adapter_goods);
		adapter_goods.setOnokClickListener(this);
		textview_sendtype = (TextView) findViewById(R.id.textview_sendtype);
		textview_send_time = (TextView) findViewById(R.id.textview_send_time);
		textview_user_needs = (TextView) findViewById(R.id.textview_user_needs);
		textview_pay_type = (TextView) findViewById(R.id.textview_pay_type);
		relative_button_pay = (RelativeLayout) findViewById(R.id.relative_button_pay);
		linear_order_cancle = (LinearLayout) findViewById(R.id.linear_order_cancle);
		linear_order_pay = (LinearLayout) findViewById(R.id.linear_order_pay);
	}
	private void getData() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", mApplication.getInstance().getBaseSharePreference()
				.readUserid());
		params.put("paysn", paysn);
		AsyncHttpUtil.post("https://api.example/api.php?m=order.orderStatement", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,
							 String content) {
						super.onSuccess(statusCode, content);
						Log.d(TAG, content.toString());
						try {
							JSONObject obj = new JSONObject(content);
							// The "-1" default makes a reply without errno fail the success check
							// below.
							String errno = obj.optString("errno", "-1");
							String data = obj.optString("data", "");
							Log.d(TAG, "data====="+ data);
							// Any errno other than "1" leaves the screen as it was, with no
							// message to the user.
							if ("1".equalsIgnoreCase(errno)) {
								orderdetailsbean = FastJsonUtils.parseObject(data, NewOrderDetailsbean.class);
								setview();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFinish() {
						super.onFinish();
						disProgressDialog();
					}
				});
	}
	/**
	 * Requires orderdetailsbean to be set; getData calls it only after a successful parse.
	 */
	protected void setview() {
		textview_username_and_phone.setText(orderdetailsbean.getConsignee()+" "+orderdetailsbean.getTel());
		textview_address.setText(orderdetailsbean.getAddress());
		textview_sendtype.setText(orderdetailsbean.getDistribution());
		textview_send_time.setText(orderdetailsbean.getServicetime());
		textview_user_needs.setText(orderdetailsbean.getOrdernote());
		textview_pay_type.setText(orderdetailsbean.getPayment());
		// The goods array is turned back into text with toString and parsed again into
		// NewOrderGoodsBean items.
		l_oc = FastJsonUtils.getObjectsList(
				orderdetailsbean.getDate().toString(),
				NewOrderGoodsBean.class);
		adapter_goods.setlist(l_oc);
		// A fresh adapter has no click listener, so the next line must re-register this activity
		// or confirm clicks on the new rows would be lost.
		adapter_goods = new NewOrderGoodslistAdapter(this, l_oc);
		mylistview_goods_list.setAdapter(adapter_goods);
		adapter_goods.setOnokClickListener(this);
	}
	@Override
	public void iniClickListener() {
		// Registers this activity for all four views; OnViewClick then tells them apart by view
		// id.
		payment.setOnClickListener(this);
		linear_address_select.setOnClickListener(this);
		linear_order_cancle.setOnClickListener(this);
		linear_order_pay.setOnClickListener(this);
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("订单确认");
		showLeftImage();
		getdatafromintent();
	}

	/**
	 * The launching intent must carry an extras bundle, and initView must already have run,
	 * because relative_button_pay is used here.
	 */
	private void getdatafromintent() {
		Bundle b = getIntent().getExtras();
		paysn = b.getString("paysn","");
		orderstate = b.getString("orderstate","");
		orderamount = b.getString("orderamount","");
		ordersn = b.getString("ordersn","");
		Log.d(TAG, "传递过来的订单号=="+paysn);
		// Only order state "10" shows the pay bar; any other value, including a missing one (""),
		// hides it.
		if("10".equalsIgnoreCase(orderstate)){
			relative_button_pay.setVisibility(View.VISIBLE);
		}else {
			relative_button_pay.setVisibility(View.GONE);
		}
	}
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.linear_order_cancle:
			onCancleOrder();
			break;
		case R.id.linear_order_pay:
		// The bottom pay button and the pay row share one path, so both open the same payment
		// screen.
		case R.id.payment:
			onPayOrder();
			break;
		}
	}

	/**
	 * Passes only paysn and orderamount; the payment itself happens in OrderPayActivity, and this
	 * screen reloads its details in onResume when the user comes back.
	 */
	public void onPayOrder() {
		Intent intent = new Intent();
		intent.setClass(NewOrderDetailsActivity.this, OrderPayActivity.class);
		Bundle b = new Bundle();
		b.putString("paysn", paysn);
		b.putString("orderamount", orderamount);
		intent.putExtras(b);
		startActivity(intent);
	}
	
	/**
	 * Posts the order number with orderstate "1". On errno "1" the screen closes; the server's
	 * errmsg is toasted in either case.
	 */
	public void onCancleOrder() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", mApplication.getInstance().getBaseSharePreference()
				.readUserid());
		params.put("ordersn", ordersn);
		showToast(ordersn);
		params.put("orderstate", "1");
		AsyncHttpUtil.post("https://api.example/api.php?m=order.orderOperation", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						ResponsBean errBean = FastJsonUtils.parseObject(content, ResponsBean.class);
						if ("1".equals(errBean.getErrno())) {
							finish();
						}
						showToast(errBean.getErrmsg());
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						disProgressDialog();
					}
				});
	}
	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}
	@Override
	public void onokclick(int index) {
		setOKOrder(index);
	}
	/**
	 * position indexes l_oc. For example, tapping confirm on the third row sends 2 and posts
	 * l_oc.get(2).getDatetime() with the order's oid. Needs orderdetailsbean from a successful
	 * load.
	 */
	public void setOKOrder(int position) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("oid", orderdetailsbean.getOid());  
		params.put("datetime", l_oc.get(position).getDatetime());
		AsyncHttpUtil.post("https://api.example/api.php?m=order.seedOrderOpera", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						ResponsBean errBean = FastJsonUtils.parseObject(content, ResponsBean.class);
						Log.d("确认订单===", content);
						if ("1".equals(errBean.getErrno())) {
							finish();
						}
						showToast(errBean.getErrmsg());
					}
					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}
					@Override
					public void onFinish() {
						super.onFinish();
						disProgressDialog();
					}
				});
	}
}
