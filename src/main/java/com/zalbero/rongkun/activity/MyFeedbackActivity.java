/*
 * Feedback screen that shows the customer service phone number and posts the user's typed feedback
 * to the server. OnActCreate reads the phone number from cached app content, and a click on the
 * send button runs sendmessage, which validates the input before posting it.
 */
package com.zalbero.rongkun.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.FastJsonUtils;
import com.zalbero.rongkun.utils.NetworkUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

public class MyFeedbackActivity extends BaseActivity implements View.OnClickListener{

	private TextView tvPhone;
	private EditText etContent;
	private RelativeLayout rlBtn;
	
	@Override
	public int getLayout() {
		return R.layout.activity_my_feedback;
	}

	@Override
	public void initView() {
		tvPhone = (TextView) findViewById(R.id.activity_my_feedback_phone);
		etContent = (EditText) findViewById(R.id.my_feedback_content);
		rlBtn = (RelativeLayout) findViewById(R.id.feedback_button);
	}

	@Override
	public void iniClickListener() {
		rlBtn.setOnClickListener(this);
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		showLeftImage();
		setTitle("意见反馈");
		// The service number is shown only when the cached app content is non-empty; it is parsed
		// as JSON with fastjson and its serviceTel field is appended after the label.
		if(!"".equals(mApplication.getInstance().getBaseSharePreference().readAppContent())){
			JSONObject obj = FastJsonUtils.parseObject(mApplication.getInstance()
					.getBaseSharePreference().readAppContent());
			tvPhone.setText("客服电话：" + obj.getString("serviceTel"));
		}
	}

	@Override
	public void OnViewClick(View v) {
		switch(v.getId()){
		case R.id.feedback_button://发送意见反馈
			sendmessage();
			break;
		}
	}

	/**
	 * Checks the network first, then rejects content that is empty after trimming, so
	 * whitespace-only text never reaches the server; the text is sent untrimmed.
	 */
	private void sendmessage() {
		if(!NetworkUtil.isNetworkAvailable(this)){
			showToast("您的网络不可用！");
		}else if(etContent.getText().toString().trim().equalsIgnoreCase("")){
			showToast("反馈内容不能为空！");
		}else{
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("uid", mApplication.getInstance().getBaseSharePreference().readUserid());
			params.put("content", etContent.getText().toString());
			AsyncHttpUtil.post("https://backend.example/api.php?m=user.opinion",
					params, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int arg0, String arg1) {
							super.onSuccess(arg0, arg1);
							Log.d(TAG, arg1.toString());
							org.json.JSONObject obj;
							try {
								obj = new org.json.JSONObject(arg1);
								// errno defaults to "-1" and errmsg to a fallback message. On "1"
								// the screen finishes, and errmsg is shown as a toast in both
								// cases.
								String errno = obj.optString("errno", "-1");
								String errmsg = obj.optString("errmsg", "设置失败");
								if (errno.equalsIgnoreCase("1")) {
									finish();
								}
								ToastUtil.Show(MyFeedbackActivity.this, errmsg);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// The dialog is closed here and also in onFailure.
							disProgressDialog();
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							disProgressDialog();
						}
					});
		}
	}
}
