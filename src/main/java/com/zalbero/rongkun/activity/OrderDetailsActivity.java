/*
 * Shows one order's details and lets the user pay for it or cancel it. The launch extras supply
 * the payment serial, order serial, amount and state, and the state alone decides whether the pay
 * bar is shown. Each onResume posts the payment serial with the stored user id. A reply whose
 * errno is "1" is parsed into an OrderDetailsBean, and setview copies it into the text views and
 * the goods list. Paying hands the payment serial and amount to OrderPayActivity, while cancelling
 * posts the order serial and closes the screen once the server accepts.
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
import com.zalbero.rongkun.adapter.OrderGoodslistAdapter;
import com.zalbero.rongkun.adapter.ShoppingSendTimeAdapter;
import com.zalbero.rongkun.adapter.ShoppingSendtypeAdapter;
import com.zalbero.rongkun.adapter.Shopping_PayTypeAdapter;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.bean.CashierDeskBean;
import com.zalbero.rongkun.bean.OrderDetailsBean;
import com.zalbero.rongkun.bean.OrderGoodsBean;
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
 * 订单确认页面
 * 
 */
public class OrderDetailsActivity extends BaseActivity {

	private static final String TAG = "OrderDetailsActivity";
	private ProduceOrderBean myBean;
	private CashierDeskBean bean;
	private MyListView mylistview_goods_list;
	private MyListView mlistview_pay_type;
	private OrderGoodslistAdapter adapter_goods;
	private Shopping_PayTypeAdapter adapter_pay;
	private ShoppingSendTimeAdapter adapter_time;
	private ShoppingSendtypeAdapter adapter_send;
	private int int_pay_type = -1;
	private String str_payment = "0";
	private Button payment;
	private String paysn; // 订单号
	private String orderamount; // 总价
	/**
	 * Used only by the cancel request, while paysn keys both the detail fetch and the payment
	 * screen.
	 */
	private String ordersn; // 订单编号
	private TextView textview_username_and_phone;
	private TextView textview_address;
	private TextView textview_sendtype;
	private TextView textview_send_time;
	private TextView textview_user_needs;
	private TextView textview_pay_type;
	private LinearLayout linear_address_select;
	private LinearLayout linear_order_cancle;
	private LinearLayout linear_order_pay;
	private RelativeLayout relative_button_pay;
	/**
	 * Null until the first reply with errno "1"; setview runs only after it has been assigned.
	 */
	private OrderDetailsBean orderdetailsbean; // 总的Bean
	public static final String ADDRESS0 = "a0";
	public static final String ADDRESS1 = "a1";
	public static final String ADDRESS2 = "a2";
	public static final String ADDRESS3 = "a3";
	private List<OrderGoodsBean> l_oc = new ArrayList<OrderGoodsBean>();

	private String orderstate; // 订单的状态

	@Override
	public int getLayout() {
		return R.layout.activity_order_details;
	}

	@Override
	public void initView() {
		mylistview_goods_list = (MyListView) findViewById(R.id.mylistview_goods_list);
		mlistview_pay_type = (MyListView) findViewById(R.id.mlistview_pay_type);
		payment = (Button) findViewById(R.id.payment);
		linear_address_select = (LinearLayout) findViewById(R.id.linear_address_select);
		textview_username_and_phone = (TextView) findViewById(R.id.textview_username_and_phone);
		textview_address = (TextView) findViewById(R.id.textview_address);

		// The adapter is bound to the still-empty l_oc, so the list view shows no rows until
		// setview supplies the goods.
		adapter_goods = new OrderGoodslistAdapter(OrderDetailsActivity.this, l_oc);
		mylistview_goods_list.setAdapter(adapter_goods);

		textview_sendtype = (TextView) findViewById(R.id.textview_sendtype);
		textview_send_time = (TextView) findViewById(R.id.textview_send_time);
		textview_user_needs = (TextView) findViewById(R.id.textview_user_needs);
		textview_pay_type = (TextView) findViewById(R.id.textview_pay_type);
		relative_button_pay = (RelativeLayout) findViewById(R.id.relative_button_pay);
		linear_order_cancle = (LinearLayout) findViewById(R.id.linear_order_cancle);
		linear_order_pay = (LinearLayout) findViewById(R.id.linear_order_pay);

	}

	private void getData() {
		// The dialog is closed in onFinish, which runs after both success and failure, so a failed
		// request does not leave it on screen.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", mApplication.getInstance().getBaseSharePreference().readUserid());
		params.put("paysn", paysn);
		AsyncHttpUtil.post("https://shop.example/api.php?m=order.orderStatement", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.d(TAG, content.toString());

				try {
					JSONObject obj = new JSONObject(content);
					// A missing errno defaults to "-1" and a missing data field to "", so only an
					// explicit "1" reaches parsing. Any other errno leaves the views as they were
					// and shows no message.
					String errno = obj.optString("errno", "-1");
					String data = obj.optString("data", "");
					Log.d(TAG, "data=====" + data);
					if ("1".equalsIgnoreCase(errno)) {
						orderdetailsbean = FastJsonUtils.parseObject(data, OrderDetailsBean.class);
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

	protected void setview() {
		textview_username_and_phone.setText(orderdetailsbean.getConsignee()+" "+orderdetailsbean.getTel());
		textview_address.setText(orderdetailsbean.getAddress());
		textview_sendtype.setText(orderdetailsbean.getDistribution());
		textview_send_time.setText(orderdetailsbean.getServicetime());
		textview_user_needs.setText(orderdetailsbean.getOrdernote());
		textview_pay_type.setText(orderdetailsbean.getPayment());
		// The goods field is turned back into a string and reparsed as a list of OrderGoodsBean.
		l_oc = FastJsonUtils.getObjectsList(orderdetailsbean.getGoods().toString(), OrderGoodsBean.class);
		adapter_goods.setlist(l_oc);
		// After the old adapter is fed the list, a fresh adapter over the same list is bound, so
		// each refresh from onResume rebuilds the goods rows.
		adapter_goods = new OrderGoodslistAdapter(OrderDetailsActivity.this, l_oc);
		mylistview_goods_list.setAdapter(adapter_goods);

	}

	@Override
	public void iniClickListener() {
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

	private void getdatafromintent() {
		// Each key falls back to "" when absent. relative_button_pay is used below, so initView
		// must have run before this method.
		Bundle b = getIntent().getExtras();
		paysn = b.getString("paysn", "");
		orderstate = b.getString("orderstate", "");
		orderamount = b.getString("orderamount", "");
		ordersn = b.getString("ordersn", "");
		Log.d(TAG, "传递过来的订单号==" + paysn);
		// Only state "10" shows the pay bar; any other value, including a missing one read as "",
		// hides it. Visibility is set once here and is not updated by the refresh in getData.
		if ("10".equalsIgnoreCase(orderstate)) {
			relative_button_pay.setVisibility(View.VISIBLE);
		} else {
			relative_button_pay.setVisibility(View.GONE);
		}

	}

	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
	PayReq req;

	@Override
	public void OnViewClick(View v) {
		// The cancel row cancels, the two pay buttons pay; the address row reaches default and
		// does nothing.
		switch (v.getId()) {
		case R.id.linear_order_cancle:
			onCancleOrder();
			break;
		case R.id.linear_order_pay:
		case R.id.payment:
			onPayOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * Only paysn and orderamount are passed, so the payment screen receives neither the order
	 * serial nor the state.
	 */
	public void onPayOrder() {
		Intent intent = new Intent();
		intent.setClass(this, OrderPayActivity.class);
		Bundle b = new Bundle();
		b.putString("paysn", paysn);
		b.putString("orderamount", orderamount);
		intent.putExtras(b);
		startActivity(intent);
	}

	/**
	 * Asks the server to set the order identified by ordersn, not paysn, to state "1".
	 */
	public void onCancleOrder() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", mApplication.getInstance().getBaseSharePreference().readUserid());
		params.put("ordersn", ordersn);
		// Displays the raw order serial to the user before the request is sent.
		showToast(ordersn);
		params.put("orderstate", "1");
		AsyncHttpUtil.post("https://shop.example/api.php?m=order.orderOperation", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// The activity finishes only on errno "1", yet the server's errmsg is toasted in
				// both outcomes.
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

}
