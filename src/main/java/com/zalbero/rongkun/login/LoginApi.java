/*
 * Starts a ShareSDK sign-in on the platform named by setPlatform and hands the result to the
 * OnLoginListener. Both callbacks are posted to a handler on the main looper, so the listener and
 * the progress dialog are touched on the UI thread. setPlatform and setOnLoginListener must be
 * called before login.
 */
package com.zalbero.rongkun.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.fenrilio.android.widget.util.ToastUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.zalbero.rongkun.base.BaseActivity;

/**
 * Signs the user in on a third-party platform and reports it to the OnLoginListener on the main thread.
 */
public class LoginApi {
	private String platform;
	private OnLoginListener loginListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOnLoginListener(OnLoginListener l) {
		this.loginListener = l;
	}

	public void login(final Context context) {
		Platform plat = ShareSDK.getPlatform(platform);
		plat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(final Platform p, int action, final HashMap<String, Object> res) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						loginListener.onLogin(p.getName(), res);
					}
				});
			}

			@Override
			public void onError(Platform p, int action, Throwable t) {
				// The context passed to login must be a BaseActivity, because this error path
				// casts it to hide the progress dialog.
				handler.post(new Runnable() {
					@Override
					public void run() {
						((BaseActivity) context).disProgressDialog();
						ToastUtil.Show(context, "授权失败");
					}
				});
			}
		});
		// Requests the user's info on the platform; the outcome arrives only through the listener
		// set above, so that listener must be set first.
		plat.showUser(null);
	}
}
