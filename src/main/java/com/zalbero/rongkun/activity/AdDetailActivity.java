/*
 * Shows an advertisement page whose address arrives in the "http" extra. File access is turned
 * off. Only http and https addresses are ever loaded, both on first load and when a link is
 * followed. The WebViewClient consumes every link: web links reload in this view, and links with
 * any other scheme do nothing.
 */
package com.zalbero.rongkun.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AsyncHttpUtil;

public class AdDetailActivity extends BaseActivity {

	private WebView webview_activity_details;

	private String url_web;

	private String http = "";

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
		setTitle("广告详情");
		showLeftImage();
		uid = mApplication.getInstance().getBaseSharePreference().readUserid();
		getdatafromintent();
		initwebview();
	}

	private void getdatafromintent() {
		// The address is used as given; the fallback "1" has no scheme, so isWebUrl rejects it and
		// nothing loads.
		http = getIntent().getExtras().getString("http", "1");
		url_web = http;
	}

	/**
	 * Checks only the parsed scheme, ignoring case, so "HTTPS:..." passes. A null input, a
	 * "javascript:" or "tel:" scheme, or text with no scheme all return false.
	 */
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	private void initwebview() {
		// File access is switched off before any page loads, so no page shown here can open
		// file-system content.
		webview_activity_details.getSettings().setAllowFileAccess(false);
		if (isWebUrl(url_web)) {
			webview_activity_details.loadUrl(AsyncHttpUtil.url(url_web));
		}
		webview_activity_details.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isWebUrl(url)) {
					view.loadUrl(url);
				}
				// Always returns true, so the WebView never navigates on its own. A non-web link
				// such as "tel:" is therefore silently ignored.
				return true;
			}
		});

		webview_activity_details.getSettings().setJavaScriptEnabled(true);
		webview_activity_details.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
	}

	@Override
	public void OnViewClick(View v) {

	}

}
