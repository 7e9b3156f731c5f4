/*
 * Completes a sign-up that begins with a third-party login. The platform type and account id
 * arrive as intent extras, and the user enters a phone number and password. A tap on the submit
 * button runs next(), which checks the network, phone format, password format and the agreement
 * box in that order. When all of them pass, systemLogin() sends one request that registers the
 * phone together with the third-party id, and on success it stores the returned user id and closes
 * the screen.
 */
package com.zalbero.rongkun.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AnimationUtil;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.NetworkUtil;
import com.zalbero.rongkun.utils.Validation;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速注册
 * 
 */
public class FastRegisterActivity extends BaseActivity {

	/********************** 第三方账号注册参数 *************/
	private String name_t;//第三方类型
	private String pic_thired_t;//第三方头像
	private String name_thired_t;//第三方昵称
	private String id_thired_t;//第三方id
	private EditText regist_phone;
	private EditText register_pwd;
	private RelativeLayout register_button;
	private CheckBox cb_agree;
	private TextView user_agreemen;
	private TextView register_login;
	@Override
	public int getLayout() {
		return R.layout.activity_fast_register;
	}

	@Override
	public void initView() {
		regist_phone = (EditText) findViewById(R.id.regist_phone);
		register_pwd = (EditText) findViewById(R.id.register_pwd);
		cb_agree = (CheckBox) findViewById(R.id.cb_agree);
		user_agreemen = (TextView) findViewById(R.id.user_agreemen);
		register_button = (RelativeLayout) findViewById(R.id.register_button);
		register_login = (TextView) findViewById(R.id.register_login);
		
		// The activity itself is the click listener, and the ids of these three views are the
		// cases matched in OnViewClick.
		user_agreemen.setOnClickListener(this);
		register_button.setOnClickListener(this);
		register_login.setOnClickListener(this);
		
		/** 默认同意协议 **/
		cb_agree.setChecked(true);
		/** 下划线 **/
		user_agreemen.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		register_login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	public void iniClickListener() {
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("快速注册");
		showLeftImage();
		getdatafromintent();
	}
	
	/** 获得第三方登录数据 **/
	private void getdatafromintent()
	{
		// Each read falls back to an empty string when its extra is missing, so systemLogin() can
		// compare name_t without a null check.
		Bundle b=getIntent().getExtras();
		name_t=b.getString("name_t", "");
		name_thired_t=b.getString("name_thired_t", "");
		pic_thired_t=b.getString("pic_thired_t", "");
		id_thired_t=b.getString("id_thired_t", "");
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.user_agreemen://用户协议
			startActivity(new Intent(FastRegisterActivity.this, AgreementActivity.class));
			break;
			
		case R.id.register_button:
			next();
			break;
			
		case R.id.register_login://去登陆
			startActivity(LoginActivity.class);
			break;

		default:
			break;
		}
	}
	
	/** 下一步 **/
	private void next()
	{
		//判断网络是否可用
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		}
		 else if (!Validation.isPhoneNum(regist_phone.getText().toString())) {
				// Each failed check shows its own toast, runs the failure animation on the
				// offending view and returns, so a later check runs only after every earlier one
				// has passed.
				showToast("手机号格式错误!");
				AnimationUtil.failAnimation(regist_phone);
				return;
		} else if (!Validation.isPassword(register_pwd.getText().toString())) {
				showToast("请输入6-20位数字或字母！");
				AnimationUtil.failAnimation(register_pwd);
				return;
		} else if (!cb_agree.isChecked()) {
				showToast("您没有同意用户协议！");
				AnimationUtil.failAnimation(cb_agree);
				return;
		} 
		else {
			systemLogin();
		}
	}
	
	private void systemLogin() {//第三方账号快速注册
		RequestParams params = new RequestParams();
		// Phone and password are trimmed here, while the validators in next() checked the
		// untrimmed text.
		params.put("mobile", regist_phone.getText().toString().trim());
		params.put("password", register_pwd.getText().toString().trim());
		//第三方账号类型
		if (name_t.equalsIgnoreCase("qq")) {//qq
			// The key is chosen from the type, compared without regard to case: "qq", "sina" or
			// "wx". Any other type, including an empty one, sends no third-party id.
			params.put("qqUid", id_thired_t);
		} else if (name_t.equalsIgnoreCase("sina")) {//新浪微博
			params.put("sinaUid", id_thired_t);
		}else if (name_t.equalsIgnoreCase("wx")) {//微信
			params.put("wxUid", id_thired_t);
		}
        
		AsyncHttpUtil.post("https://api.example/api.php?m=login.pinless3PL", params, new AsyncHttpResponseHandler() {
							public void onSuccess(int statusCode, String content) {
								super.onSuccess(statusCode, content);
								try {
									JSONObject obj = new JSONObject(content);
									// The server message is shown before errno is checked, so the
									// user sees it on success and on failure. A missing errmsg
									// throws and skips the rest.
									showToast(obj.getString("errmsg"));
									// errno is compared as text, and a missing errno defaults to
									// "-1", so it counts as a failure.
									if (obj.optString("errno", "-1").equalsIgnoreCase("1"))
									{
										Log.v("tag", "注册成功");
										// Stores the returned uid through the application's
										// shared-preference helper before closing. If uid is
										// absent, the JSONException is caught and the screen stays
										// open.
										mApplication.getInstance().getBaseSharePreference().saveUserid(obj.getString("uid"));
										FastRegisterActivity.this.finish();// 注册成功，finish掉...
									}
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

}
