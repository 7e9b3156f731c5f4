/*
 * Pays an order group that already exists. It reads the pay number and amount from the launch
 * extras. When the pay button is tapped, it posts the user id and pay number to the cashier-desk
 * endpoint. A reply whose errno is "1" supplies the confirmed amount and a prepay id; the amount
 * is shown and the prepay id goes to the WeChat API in a PayReq. Any other reply shows its error
 * message in the result text. The progress dialog opened before the request is closed in onFinish,
 * whatever the outcome.
 */
package com.zalbero.rongkun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalbero.rongkun.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.bean.CashierDeskBean;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.FastJsonUtils;

/**
 * Pays an order group (extras paysn, orderamount, and order: the tab that opened it) with WeChat pay.
 */
public class OrderPayActivity extends BaseActivity {
	private TextView tvAmount;
	private TextView tvResult;
	private String paysn;
	/**
	 * Created with this activity as its context when the activity object is built; sendReq returns
	 * whether WeChat accepted the request, which decides the result text.
	 */
	private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

	@Override
	public int getLayout() {
		return R.layout.activity_order_pay;
	}

	@Override
	public void initView() {
		tvAmount = (TextView) findViewById(R.id.order_pay_amount);
		tvResult = (TextView) findViewById(R.id.order_pay_result);
	}

	@Override
	public void iniClickListener() {
		setViewClick(R.id.order_pay_button);
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("订单支付");
		showLeftImage();
		Bundle b = getIntent().getExtras();
		// A missing extra falls back to "", so the request would then carry an empty pay number.
		paysn = b.getString("paysn", "");
		tvAmount.setText("支付金额：￥" + b.getString("orderamount", ""));
	}

	@Override
	public void OnViewClick(View v) {
		if (v.getId() == R.id.order_pay_button) {
			cashierDesk();
		}
	}

	/** Asks the server for the WeChat prepay id of the order group, then sends the pay request. */
	private void cashierDesk() {
		RequestParams params = new RequestParams();
		params.put("uid", mApplication.getInstance().getBaseSharePreference().readUserid());
		params.put("paysn", paysn);
		showProgressDialog();
		AsyncHttpUtil.post("https://api.example/api.php?m=order.cashierDesk", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				CashierDeskBean bean = FastJsonUtils.parseObject(content, CashierDeskBean.class);
				// A reply that fails to parse gives a null bean and the generic failure text; a
				// parsed reply with another errno shows the server's own message.
				if (bean == null || !"1".equals(bean.getErrno())) {
					tvResult.setText(bean == null ? "支付失败" : bean.getErrmsg());
					return;
				}
				// The amount from the server replaces the one taken from the extras.
				tvAmount.setText("支付金额：￥" + bean.getOrderamount());
				PayReq req = new PayReq();
				req.prepayId = bean.getPrepayid();
				tvResult.setText(msgApi.sendReq(req) ? "已提交支付" : "未支付：微信支付不可用");
			}

			@Override
			public void onFinish() {
				disProgressDialog();
			}
		});
	}
}
