/*
 * Shows one message's title, time and content, fetched by its mid. OnActCreate reads the mid from
 * the launching intent first, then posts it with the user's uid to the detail endpoint. On success
 * setview fills the three text views from the parsed MsgDetailBean.
 */
package com.zalbero.rongkun.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.bean.MsgDetailBean;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.FastJsonUtils;
import com.zalbero.rongkun.utils.TimeUtiles;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class MyMessageDetalsActivity extends BaseActivity {

	private TextView textview_msg_title;
	private TextView textview_msg_time;
	private TextView textview_msg_content;
	private String mid;
	private MsgDetailBean mdb;
	@Override
	public int getLayout() {
		return R.layout.activity_my_message_detals;
	}

	@Override
	public void initView() {
		textview_msg_title = (TextView) findViewById(R.id.textview_msg_title);
		textview_msg_time = (TextView) findViewById(R.id.textview_msg_time);
		textview_msg_content = (TextView) findViewById(R.id.textview_msg_content);
	}

	@Override
	public void iniClickListener() {

	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("消息详情");
		showLeftImage();
		getdatafromintent();
		getdatafromnet();
		
	}

	private void getdatafromintent() {
		// Falls back to "0" when the "mid" extra is absent.
		mid = getIntent().getExtras().getString("mid", "0");
	}

	private void getdatafromnet() {
		showProgressDialog();

			RequestParams params = new RequestParams();
			// 需要传入uid

			params.put("uid", mApplication.getInstance().getBaseSharePreference()
				.readUserid());
			params.put("mid", mid);

			AsyncHttpUtil.post("https://api.example/api.php?m=user.messageDetail", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String s) {
							super.onSuccess(s);
							Log.d(TAG, "点击消息返回的信息====" + s.toString());
							// The whole response body is parsed into MsgDetailBean, and its errno
							// decides success, so the bean is set before setview reads it.
							mdb = FastJsonUtils.parseObject(s,
									MsgDetailBean.class);
							try {
								JSONObject obj = new JSONObject(s);
								String errno = obj.optString("errno", "-1");
								// Only "1" counts as success; any other errno shows a toast and
								// leaves the views empty.
								if (mdb.getErrno().equalsIgnoreCase("1")) {
									// 成功
									setview();
								} else {
									// 失败
									showToast("操作失败");
								}

							} catch (JSONException e) {
								e.printStackTrace();
							} catch (org.json.JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable throwable) {
							super.onFailure(throwable);

						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Runs after success or failure, so the progress dialog is closed
							// either way; onFailure adds nothing of its own.
							disProgressDialog();
						}
					});
	}

	private void setview() {
		textview_msg_title.setText(mdb.getTitle());
		// inputtime is formatted by TimeUtiles.times before it is shown.
		textview_msg_time.setText(TimeUtiles.times(mdb.getInputtime()));
		textview_msg_content.setText(mdb.getContent());
	}
	
	@Override
	public void OnViewClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
