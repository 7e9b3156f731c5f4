/*
 * Form for adding a delivery address. Tapping the region field opens AddressPopView, which reports
 * the chosen province and city back through mHandler. The right title-bar text triggers
 * savenewaddress, which checks the network and the fields, posts them with the user's uid, and
 * closes the screen when the server returns errno "1". A location request also starts at creation,
 * but its callback does nothing.
 */
package com.zalbero.rongkun.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.ToastUtil;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.pop.AddressPopView;
import com.zalbero.rongkun.utils.AnimationUtil;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.LocationUtil;
import com.zalbero.rongkun.utils.NetworkUtil;
import com.zalbero.rongkun.utils.Validation;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAddressActivity extends BaseActivity implements
		View.OnClickListener, LocationUtil.location {
	private EditText etName;
	private EditText etPhone;
	private EditText etCard;
	private TextView tvAddress;
	private AddressPopView addressPopView;
	private String city;
	private String provice;
	private String address;
	private String uid;
	private double jingdu;
	private double weidu;
	@Override
	public int getLayout() {
		return R.layout.activity_new_address;
	}

	@Override
	public void initView() {
		tvAddress = (TextView) findViewById(R.id.activity_new_address_etaddress);
		etCard = (EditText) findViewById(R.id.activity_new_address_etcard);
		etName = (EditText) findViewById(R.id.activity_new_address_etname);
		etPhone = (EditText) findViewById(R.id.activity_new_address_etphone);
	}

	@Override
	public void iniClickListener() {
		// Only the region field gets a click listener; its clicks reach OnViewClick.
		tvAddress.setOnClickListener(this);
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("新增收货地址");
		showLeftImage();
		setRightText("保存地址");
		setRightTextListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				savenewaddress();

			}
		});
		
		// Starts a location lookup with this activity as the LocationUtil.location callback;
		// setLocation below ignores the result.
		LocationUtil.getLocation(this);
		
		uid = mApplication.getInstance().getBaseSharePreference().readUserid();
	}

	protected void savenewaddress() {
		// Connectivity is checked first, so with no network no field is validated.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
		} else {
			
			String username = etName.getText().toString().toString();
			String address_big = tvAddress.getText().toString().toString().trim();
			String door_num = etCard.getText().toString().toString().trim();
			
			
			
			// Fields are checked in a fixed order (region, door number, name, phone), and only the
			// first failure is shown.
			if (address_big.equalsIgnoreCase("")) {
				showToast("地址不能为空！");
			} else if (door_num.equalsIgnoreCase("")) {
				showToast("门牌号不能为空！");
			} else if (username.equalsIgnoreCase("")) {
				showToast("姓名不能为空！");
			} else if (!Validation.isPhoneNum(etPhone.getText().toString()
					.trim().toString().trim())) {
				showToast("手机号格式错误!");
				// A bad phone number also plays a failure animation on the phone field.
				AnimationUtil.failAnimation(etPhone);
			}else {
				showProgressDialog();

				RequestParams params = new RequestParams();
				params.put("uid", uid);
				params.put("consignee", etName.getText().toString());
				params.put("tel", etPhone.getText().toString().trim());
				// The region sent is the text in the region field, which is province followed by
				// city as set by mHandler.
				params.put("region",address_big);
				params.put("address", etCard.getText().toString().trim());
				
				AsyncHttpUtil.post("https://api.example/api.php?m=user.saveAddress", params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.d(TAG, content.toString());
						try {
							JSONObject obj = new JSONObject(content);
							String errno = obj.optString("errno", "-1");
							String errmsg = obj.optString("errmsg", "设置失败");
							// On errno "1" the activity finishes, but the errmsg toast below runs
							// in both cases; a missing errmsg falls back to "设置失败".
							if (errno.equalsIgnoreCase("1")) {
								//保存成功
								finish();
							} 
							ToastUtil.Show(NewAddressActivity.this, errmsg);
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.Show(NewAddressActivity.this, "设置失败");
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						disProgressDialog();
					}

					@Override
					public void onFailure(Throwable throwable, String content) {
						super.onFailure(throwable, content);
						disProgressDialog();
					}

				});

			}
		
		}
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.activity_new_address_etaddress:
			// A new popup is built on each tap and given mHandler so it can return the picked
			// region.
			addressPopView = new AddressPopView(this,mHandler);
			addressPopView.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;

		default:
			break;
		}
	}

	@Override
	public void setLocation(double latitude, double longitude) {
	}
	/**
	 * Created as a field initializer, so it exists before any popup uses it; message what 1
	 * carries "province", "city" and "address" strings, each defaulting to empty.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				city = msg.getData().getString("city", "");
				provice = msg.getData().getString("province","");
				address = msg.getData().getString("address","");
				// Only province and city are shown; the address string is stored in its field but
				// not displayed.
				tvAddress.setText(provice + city);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

}
