/*
 * Shared base for the app's activities. onCreate registers the activity with AppManager, sets the
 * layout from getLayout, then calls initView, iniClickListener and OnActCreate in that order.
 * Views passed to setViewClick get the activity as their listener, and such clicks are handed to
 * OnViewClick. The other methods help with the title bar, toasts, one reused progress dialog, a
 * confirm dialog, WebView content, pull-to-refresh labels, the keyboard and the storage path.
 * onDestroy dismisses the dialog and removes the activity from AppManager.
 */
package com.zalbero.rongkun.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zalbero.rongkun.AppManager;
import com.zalbero.rongkun.R;
import com.zalbero.rongkun.utils.NetworkUtil;

/**
 * Base of every screen: setContentView(getLayout()) → initView → iniClickListener → OnActCreate;
 * clicks go to OnViewClick. Drives the title bar (layout title_bar) that each screen includes.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * The runtime subclass's simple name, so each screen logs under its own name.
	 */
	protected String TAG = getClass().getSimpleName();
	private ProgressDialog progressDialog;

	public abstract int getLayout();

	public abstract void initView();

	public abstract void iniClickListener();

	public abstract void OnActCreate(Bundle savedInstanceState);

	public abstract void OnViewClick(View v);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(getLayout());
		// Subclasses' OnActCreate uses the view fields that initView fills, so this order has to
		// stay.
		initView();
		iniClickListener();
		OnActCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		OnViewClick(v);
	}

	public void setTitle(String title) {
		TextView tv = (TextView) findViewById(R.id.title_text);
		// Only setTitle allows a layout without its view; the other title-bar helpers need their
		// views present in the layout.
		if (tv != null) {
			tv.setText(title);
		}
	}

	public void showLeftImage() {
		View left = findViewById(R.id.title_lay_left);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setRightText(String text) {
		TextView tv = (TextView) findViewById(R.id.title_right_text);
		tv.setText(text);
		tv.setVisibility(View.VISIBLE);
	}

	public void setRightText(String text, View.OnClickListener l) {
		setRightText(text);
		setRightTextListener(l);
	}

	public void setRightTextListener(View.OnClickListener l) {
		findViewById(R.id.title_right_text).setOnClickListener(l);
	}

	public void setViewClick(int viewId) {
		findViewById(viewId).setOnClickListener(this);
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		showProgressDialog("加载中...");
	}

	public void showProgressDialog(String msg) {
		// The dialog is created once and reused; later calls only change its message.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(msg);
		// Showing is skipped while the activity is finishing, when its window may already be going
		// away.
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public void disProgressDialog() {
		// Does nothing if no dialog was ever made or it is already hidden, so onFinish handlers
		// and onDestroy may both call it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showAlertDialog(String message, String okText, final View.OnClickListener onOk) {
		new AlertDialog.Builder(this).setMessage(message)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The OK button's view is passed on, so onOk gets a View as a normal click
						// listener would; "取消" just closes the dialog.
						onOk.onClick(((AlertDialog) dialog).getButton(which));
					}
				}).setNegativeButton("取消", null).show();
	}

	/** Shows an HTML text (the app content) in the WebView. */
	public void initContent(WebView webView, String content) {
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}

	/** Sets the pull-to-refresh labels of a list or scroll view. */
	public void initRefresh(PullToRefreshBase<?> pullrefresh) {
		// (true, false) sets the labels of the pull-down header only, and (false, true) those of
		// the pull-up footer.
		ILoadingLayout startLabels = pullrefresh.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");
		ILoadingLayout endLabels = pullrefresh.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开加载...");
	}

	public boolean isNetworkConnection() {
		return NetworkUtil.isNetworkAvailable(this);
	}

	public String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public void hideKeyboard() {
		View focus = getCurrentFocus();
		// Without a focused view there is no window token to hide the keyboard from, so nothing
		// happens.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	@Override
	protected void onDestroy() {
		disProgressDialog();
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}
}
