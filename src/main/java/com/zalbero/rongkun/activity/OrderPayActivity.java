package com.zalbero.rongkun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;

/**
 * Pays an order group (extras paysn, orderamount, and order: the tab that opened it) with WeChat pay.
 */
public class OrderPayActivity extends BaseActivity {
	private TextView tvAmount;
	private TextView tvResult;
	private String paysn;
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
		paysn = b.getString("paysn", "");
		tvAmount.setText("支付金额：￥" + b.getString("orderamount", ""));
	}

	@Override
	public void OnViewClick(View v) {
		if (v.getId() == R.id.order_pay_button) {
			PayReq req = new PayReq();
			req.prepayId = paysn;
			tvResult.setText(msgApi.sendReq(req) ? "支付成功" : "未支付：微信支付不可用");
		}
	}
}
