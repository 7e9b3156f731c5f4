/*
 * Resets a forgotten password by phone in two stages. Tapping the code button validates the phone,
 * starts a 60-second countdown that locks the button and the phone field, and asks the server to
 * send a code; the code returned in the reply is kept in a field. Submitting then checks the
 * network, the phone, the entered code against that stored value, the code format and the
 * password. It then posts the phone, new password and code, and a reply with errno "1" closes the
 * screen.
 */
package com.zalbero.rongkun.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.utils.AnimationUtil;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.NetworkUtil;
import com.zalbero.rongkun.utils.Validation;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 * 
 */
public class ForgetPwdActivity extends BaseActivity {

	/** 电话 **/
	private EditText forgetpwd_phone;
	/** 验证码 **/
	private EditText forgetpwd_code;
	/**
	 * This button also shows the countdown: MyCount rewrites its text and clickability every
	 * second and restores them when the time runs out.
	 */
	private Button tv_forgetpwd_code;
	/** 密码 **/
	private EditText forgetpwd_pwd;
	private RelativeLayout forgetpwd_button;
	@Override
	public int getLayout() {
		return R.layout.activity_forget_pwd;
	}

	@Override
	public void initView() {
		forgetpwd_phone=(EditText) findViewById(R.id.forgetpwd_phone);
		forgetpwd_code=(EditText) findViewById(R.id.forgetpwd_code);
		tv_forgetpwd_code = (Button) findViewById(R.id.tv_forgetpwd_code);
		forgetpwd_pwd=(EditText) findViewById(R.id.forgetpwd_pwd);
		forgetpwd_button=(RelativeLayout) findViewById(R.id.forgetpwd_button);
		tv_forgetpwd_code.setOnClickListener(this);
		forgetpwd_button.setOnClickListener(this);
	}

	@Override
	public void iniClickListener() {

	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("找回密码");
		showLeftImage();
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forgetpwd_code:
			// The phone format is checked here before sendSms(), which itself checks only the
			// network.
			if (!Validation.isPhoneNum(forgetpwd_phone.getText().toString())) {
				showToast("手机号格式错误!");
				AnimationUtil.failAnimation(forgetpwd_phone);
				return;
			}
			sendSms();
			break;
			
		case R.id.forgetpwd_button://提交
			yanzheng();
			break;

		default:
			break;
		}
	}
	
	private void yanzheng()
	{
		//判断网络是否可用
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		}
		else if (!Validation.isPhoneNum(forgetpwd_phone.getText().toString())) {
			showToast("手机号格式错误!");
			AnimationUtil.failAnimation(forgetpwd_phone);
			return;
		} 
		 else {
			// code stays null until a send succeeds, and equalsIgnoreCase(null) is false, so
			// submitting before any code arrives always reports a wrong code.
			if(!forgetpwd_code.getText().toString().equalsIgnoreCase(code))
			{
			
				showToast("验证码错误!");
				AnimationUtil.failAnimation(forgetpwd_code);
				return;
			}
			else if(!Validation.isCaptcha(forgetpwd_code.getText().toString()))
			{
				// The match against the stored code runs first, so this format message appears
				// only when the entered text equals the stored code but fails isCaptcha.
				showToast("验证码格式错误!");
				AnimationUtil.failAnimation(forgetpwd_code);
				return;
			}
			
			 else if (!Validation.isPassword(forgetpwd_pwd.getText().toString())) {
					showToast("请输入6-20位数字或字母！");
					AnimationUtil.failAnimation(forgetpwd_pwd);
					return;
			}else
			{
				register();
			}
		}
	}
	
	/** 重置密码 **/
	
	private void register()
	{
		RequestParams params = new RequestParams();
		// These fields are sent untrimmed, unlike the phone sent by sendSms().
		params.put("mobile", forgetpwd_phone.getText().toString());
		params.put("password", forgetpwd_pwd.getText().toString());
		params.put("code", forgetpwd_code.getText().toString());
		
		AsyncHttpUtil.post("https://api.example/api.php?m=login.forgetPassword", params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				
				Log.i("tag", content+"忘记密码");
				try {
					
					JSONObject obj = new JSONObject(content);
					if(obj.getString("errno").equals("1"))
					{
						
						// On success the code button is made unclickable before the screen closes.
						// The server's errmsg is shown whether or not errno is "1".
						tv_forgetpwd_code.setClickable(false);
						ForgetPwdActivity.this.finish();
						
					}
					
					showToast(obj.getString("errmsg"));
					
				} catch (JSONException e) {
					e.printStackTrace();
					// Unparseable replies and missing keys end up here and show a general failure
					// toast.
					showToast("操作失败！");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
		
	/**
	 * Set from the send-code reply when its errno is "1"; each later successful send overwrites
	 * it.
	 */
	private String code;// 验证码值
	/**
	 * 获取验证码
	 */
	private void sendSms() {
		// 判断网络是否可用
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("网络不可用！");
			return;
		}
		// The countdown starts before the request is sent and runs whatever the reply is. Locking
		// the phone field keeps the number fixed while a code for it is pending.
		timer();
		forgetpwd_phone.setEnabled(false);
		RequestParams params = new RequestParams();
		params.put("mobile", forgetpwd_phone.getText().toString().trim());
		params.put("t", "2");
		Log.v("tag",params+" 找回密码");
		AsyncHttpUtil.post("https://api.example/api.php?m=login.send_pcode",
						params, new AsyncHttpResponseHandler() {
							public void onSuccess(int statusCode, String content) {
								super.onSuccess(statusCode, content);
							
								try {
									JSONObject obj = new JSONObject(content);
									
									if (obj.getString("errno").equals("1")) {
										code = obj.getString("code");
									}
									showToast(obj.getString("errmsg"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							public void onFailure(Throwable error, String content) {
								super.onFailure(error, content);
							}
							public void onFinish() {
								super.onFinish();
							}
						});
	}
	/**
	 * 60秒倒计时
	 */
	private void timer() {
		// 60000 ms in 1000 ms steps gives about one tick per second for one minute.
		MyCount mc = new MyCount(60000, 1000);
		tv_forgetpwd_code.setSelected(true);
		mc.start();
		
	}

	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			
			// Restores the idle look and re-enables both the button and the phone field, which
			// ends the lock set in sendSms().
			tv_forgetpwd_code.setTextColor(getResources().getColor(
					R.color.black));
			tv_forgetpwd_code.setSelected(false);
			tv_forgetpwd_code.setText("获取验证码");
			tv_forgetpwd_code.setClickable(true);
			forgetpwd_phone.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_forgetpwd_code.setTextColor(Color.parseColor("#ffffff"));
			tv_forgetpwd_code.setClickable(false);
			// Integer division drops the fraction of a second, so 59400 ms remaining shows
			// "(59)秒后重试".
			tv_forgetpwd_code.setText("(" + millisUntilFinished / 1000 + ")秒后重试");

		}
	}

}
