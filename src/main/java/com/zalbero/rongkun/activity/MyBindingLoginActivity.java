/*
 * Shows and changes whether the current user's account is bound to WeChat, QQ or Sina Weibo.
 * onResume calls loadData, which fetches the binding status and fills the three labels through
 * setview. The label text, bound or unbound, then decides what a click does. A click on a bound
 * label asks for confirmation and unbinds through saveData. A click on an unbound label runs a
 * ShareSDK login via login, whose callback isPass reads the platform's stored account id, and
 * thirdlogin posts that id to the server. The field name_t carries the chosen platform from the
 * click to whichever request callback updates its label.
 */
package com.zalbero.rongkun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.bean.BindTypeBean;
import com.zalbero.rongkun.login.LoginApi;
import com.zalbero.rongkun.login.OnLoginListener;
import com.zalbero.rongkun.login.Tool;
import com.zalbero.rongkun.login.UserInfo;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.FastJsonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBindingLoginActivity extends BaseActivity{

	private RelativeLayout activity_bind_qq;
	private RelativeLayout activity_bind_wx;
	private RelativeLayout activity_bind_sina;
	
	private TextView textview_bind_qq_type;
	private TextView textview_bind_wx_type;
	private TextView textview_bind_sina_type;
	/**
	 * Last parsed binding status; it stays null until a loadData response arrives, and setview
	 * reads it.
	 */
	private BindTypeBean btb;
	
	private Platform pf;
	/**
	 * ShareSDK platform name of the last login attempt; isPass compares it with "QQ".
	 */
	private String name;
	/**
	 * Platform key "wx", "qq" or "sina", set at the start of each click case and read later by the
	 * saveData and thirdlogin callbacks to choose the request field and the label to update.
	 */
	private String name_t;
	private Platform pfQQ;
	private Platform pfSina;
	private Platform pfWX;
	/**
	 * User id cached once in OnActCreate and used by saveData; loadData and thirdlogin read the
	 * preference again instead.
	 */
	private String uid;
	
	//第三方账号信息
	private String name_thired_t;
	private String pic_thired_t;
	/**
	 * Third-party user id taken from the platform's PlatformDb; it is the only account detail
	 * thirdlogin sends.
	 */
	private String id_thired_t;
	/**
	 * Set in isPass to "2" for QQ and "1" for the other platforms.
	 */
	private String loginType;
	
	
	@Override
	public int getLayout() {
		return R.layout.activity_my_binding_login;
	}

	@Override
	public void initView() {
		activity_bind_wx = (RelativeLayout) findViewById(R.id.activity_bind_wx);
		activity_bind_qq = (RelativeLayout) findViewById(R.id.activity_bind_qq);
		activity_bind_sina = (RelativeLayout) findViewById(R.id.activity_bind_sina);
		
		textview_bind_wx_type = (TextView) findViewById(R.id.textview_bind_wx_type);
		textview_bind_qq_type = (TextView) findViewById(R.id.textview_bind_qq_type);
		textview_bind_sina_type = (TextView) findViewById(R.id.textview_bind_sina_type);
	}

	@Override
	public void iniClickListener() {
		// Only the three status labels receive clicks; the surrounding rows get no listener.
		textview_bind_wx_type.setOnClickListener(this);
		textview_bind_qq_type.setOnClickListener(this);
		textview_bind_sina_type.setOnClickListener(this);
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
	    setTitle("绑定设置");
		showLeftImage();
		uid = mApplication.getInstance().getBaseSharePreference().readUserid();
		//初始化SDK 
		ShareSDK.initSDK(this);
		pfQQ=new QQ(this);
		pfWX=new Wechat(this);
		pfSina=new SinaWeibo(this);
	}

	@Override
	public void OnViewClick(View v) {
		switch(v.getId()){
		case R.id.textview_bind_wx_type:
			name_t="wx";
			// The displayed label is the bound-state check, so it depends on setview, saveData or
			// thirdlogin having set it; the "已绑定" text means bound.
			if("已绑定".equalsIgnoreCase(textview_bind_wx_type.getText().toString())){
				showAlertDialog ( "是否解除绑定？", "确定", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						saveData();
					}
				});
				return;
			}
			
			
			name = pfWX.getName();
			// WeChat login starts only when Tool.canGetUserInfo accepts the platform; otherwise a
			// toast asks the user to install the WeChat client.
			if(Tool.canGetUserInfo(pfWX)){
				login(name);
			}else{
				 showToast("请安装微信客户端");
			}
			break;
		case R.id.textview_bind_qq_type:
			name_t="qq";
			if("已绑定".equalsIgnoreCase(textview_bind_qq_type.getText().toString())){
				showAlertDialog ( "是否解除绑定？", "确定", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						saveData();
					}
				});
				return;
			}
			// QQ and Sina go straight to login without that check.
			name = pfQQ.getName();
			login(name);
			break;
		case R.id.textview_bind_sina_type:
			name_t="sina";
			if("已绑定".equalsIgnoreCase(textview_bind_sina_type.getText().toString())){
				showAlertDialog ( "是否解除绑定？", "确定", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						saveData();
					}
				});
				return;
			}
			name = pfSina.getName();
			name_t="sina";
			login(name);
			break;
		}
	}

	/**
	 * Each uid field equal to "1" shows bound and any other value shows unbound; for example qqUid
	 * "1" with wxUid "0" marks QQ bound and WeChat unbound.
	 */
	private void setview() {
		if("1".equalsIgnoreCase(btb.getQqUid()))
		{
			textview_bind_qq_type.setText("已绑定");
		}else
		{
			textview_bind_qq_type.setText("未绑定");
		}
		
		if("1".equalsIgnoreCase(btb.getWxUid()))
		{
			textview_bind_wx_type.setText("已绑定");
		}else
		{
			textview_bind_wx_type.setText("未绑定");
		}
		
		if("1".equalsIgnoreCase(btb.getSinaUid()))
		{
			textview_bind_sina_type.setText("已绑定");
		}else
		{
			textview_bind_sina_type.setText("未绑定");
		}
	}
	
	/**
	 * Posts the stored user id and parses the reply into btb; labels change only when errno is
	 * "1", and a failed request leaves them as they were.
	 */
	public void loadData() {
		RequestParams params = new RequestParams();
		params.put("uid", mApplication.getInstance().getBaseSharePreference().readUserid());
		AsyncHttpUtil.post("https://backend.example/api.php?m=user.pinless",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						Log.d(TAG, "获取绑定状态==" + arg0);
						btb = FastJsonUtils.parseObject(arg0, BindTypeBean.class);
						if ("1".equalsIgnoreCase(btb.getErrno())) {
							setview();
						}
					}

					@Override
					public void onFailure(Throwable arg0) {
						super.onFailure(arg0);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}
	
	/**
	 * Unbinds the platform in name_t by posting uid and t; for example after a WeChat click t is
	 * "wx". The progress dialog opened here is closed in onFinish whether the request succeeds or
	 * fails.
	 */
	public void saveData() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("t", name_t);
		System.out.println("name_t======"+name_t);
		AsyncHttpUtil.post("https://backend.example/api.php?m=user.unwrap3PL",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						Log.d(TAG, "解除绑定"+"====" + arg0);
						JSONObject obj;
						try {
							obj = new JSONObject(arg0);
							String errno = obj.optString("errno", "");
							String errmsg = obj.optString("errmsg", "");
							// Only errno "1" resets the matching label to unbound; any other reply
							// changes nothing on screen.
							if (errno.equalsIgnoreCase("1")) {
								if(name_t.equalsIgnoreCase("qq"))
								{
									textview_bind_qq_type.setText("未绑定");
								}else if(name_t.equalsIgnoreCase("wx"))
								{
									textview_bind_wx_type.setText("未绑定");
								}else if(name_t.equalsIgnoreCase("sina"))
								{
									textview_bind_sina_type.setText("未绑定");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable arg0) {
						super.onFailure(arg0);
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
		// Refreshes the labels each time the screen becomes visible, including on return from a
		// third-party login screen.
		loadData();
	}
	
	/**
	 * Shows a progress dialog and starts a LoginApi login for the given platform. On success the
	 * listener calls isPass, then closes the dialog; the binding request that isPass starts is
	 * asynchronous, so it runs after the dialog is gone.
	 */
	private void login(String platformName) {
		showProgressDialog("请求中...");
		LoginApi api = new LoginApi();
		api.setPlatform(platformName);
		api.setOnLoginListener(new OnLoginListener() {
			public boolean onLogin(String platform, HashMap<String, Object> res) {
				isPass(platform);
				disProgressDialog();
				return true;
			}

			public boolean onRegister(UserInfo info) {
				//自定义注册逻辑，需要就设为true
				return true;
			}
		});
		api.login(MyBindingLoginActivity.this);
	}
	
	/** 读取第三方账号信息并提交绑定 **/
	private boolean isPass(String platform) {
		// After authorisation, the platform's PlatformDb holds the user id, name and icon read
		// below.
		pf=ShareSDK.getPlatform(platform);
		// WeChat and Sina both fall through to "1".
		if(name.equals("QQ")){
			loginType="2"; // QQ
		}else{
			loginType="1";
		}
		
		PlatformDb thireuserid = pf.getDb();
		id_thired_t=thireuserid.getUserId();
		name_thired_t = thireuserid.getUserName();
		pic_thired_t=thireuserid.getUserIcon();
		System.out.println("得到的用户id==="+thireuserid.getUserId());
		System.out.println("得到的用户名字==="+thireuserid.getUserName());
		thirdlogin();
		
		return true;
	}
	
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
           super.onActivityResult(requestCode, resultCode, data);
	   }
	 
	 /**
	  * Posts the user id plus one platform field chosen by name_t: "qq" sends qqUid, "sina" sends
	  * sinaUid, "wx" sends wxUid, each carrying id_thired_t.
	  */
	 private void thirdlogin() {
			RequestParams params = new RequestParams();
			params.put("uid", mApplication.getInstance().getBaseSharePreference().readUserid());
			
			if(name_t.equalsIgnoreCase("qq"))
			{
				params.put("qqUid", id_thired_t);
			} else if(name_t.equalsIgnoreCase("sina"))
			{
				params.put("sinaUid", id_thired_t);
			} else if(name_t.equalsIgnoreCase("wx"))
			{
				params.put("wxUid", id_thired_t);
			}
			Log.d(TAG, params.toString());
			AsyncHttpUtil.post("https://backend.example/api.php?m=user.pinless3PL", 
					params, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int arg0, String arg1) {
							super.onSuccess(arg0, arg1);
							Log.d(TAG, String.valueOf(arg1));
							JSONObject obj;
							try {
								obj = new JSONObject(arg1);
								// A missing errno defaults to "-1", so a reply without it is
								// treated as failure and shows no toast.
								String errno = obj.optString("errno", "-1");
								if (errno.equalsIgnoreCase("1")) {
									showToast("绑定成功！");
									if(name_t.equalsIgnoreCase("qq"))
									{
										textview_bind_qq_type.setText("已绑定");
									}else if(name_t.equalsIgnoreCase("wx"))
									{
										textview_bind_wx_type.setText("已绑定");
									}else if(name_t.equalsIgnoreCase("sina"))
									{
										textview_bind_sina_type.setText("已绑定");
									}
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							// A failed request is only logged; the labels stay unchanged.
							Log.d(TAG, String.valueOf(arg1));
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		}
}
