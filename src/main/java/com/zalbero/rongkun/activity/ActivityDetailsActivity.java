/*
 * Shows an event's detail page in a WebView. The page address is built from the stored user id and
 * the "id" extra. JavaScript is enabled and the cache is bypassed. The WebViewClient intercepts
 * phone links: it asks the user to confirm, then starts a call intent. Any other link loads
 * normally inside the view.
 */
package com.zalbero.rongkun.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.mApplication;

public class ActivityDetailsActivity extends BaseActivity {

	private WebView webview_activity_details;

	private String url_web;

	private String activity_id = "";

	private String uid;

	@Override
	public int getLayout() {
		return R.layout.activity_activity_details;
	}

	@Override
	public void initView() {
		webview_activity_details = (WebView) findViewById(R.id.webview_activity_details);
	}

	@Override
	public void iniClickListener() {

	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("活动详情");
		showLeftImage();
		// The user id is read before getdatafromintent, because that method splices it into the
		// page address.
		uid = mApplication.getInstance().getBaseSharePreference().readUserid();
		getdatafromintent();
		initwebview();
	}

	private void getdatafromintent() {
		// The default of "1" applies only when the extras exist but lack the "id" key.
		activity_id = getIntent().getExtras().getString("id", "1");
		// The user id goes in as "uid" and the event id as "hid". For example, uid 42 and id 7 end
		// the query with "uid=42&hid=7".
		url_web = "https://host-b.example/index.php?m=default.activityDetail&uid="
				+ uid + "&hid=" + activity_id;
	}

	private void initwebview() {
		Log.d("显示的网页地址===", "initwebview()");
		webview_activity_details.loadUrl(AsyncHttpUtil.url(url_web));
		webview_activity_details.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only a phone link asks to call; the page loads any other link itself.
				if (!url.startsWith("tel:")) {
					// Returning false hands the URL back to the WebView, which loads it as an
					// ordinary page.
					return false;
				}
				// what follows "tel:" is the phone number
				final String tel = url.substring("tel:".length());
				System.out.println("电话号码==" + tel);

				showAlertDialog("是否拨打电话？", "确定",new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
                        // This is the ACTION_CALL action, which places the call directly instead
                        // of opening the dialer. That is why the confirmation dialog comes first.
                        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tel));
                        startActivity(phoneIntent);
                    }
				});

				// Returning true stops the WebView from trying to load the "tel:" address itself.
				return true;
			}
		});

		webview_activity_details.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every load go to the network, so the detail page is never served
		// from a stale cache.
		webview_activity_details.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
	}

	@Override
	public void OnViewClick(View v) {

	}

}
