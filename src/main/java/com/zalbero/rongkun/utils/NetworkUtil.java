/*
 * Reports whether the device has a connected network, and whether that network is mobile data.
 * Both checks read the ConnectivityManager's active network.
 */
package com.zalbero.rongkun.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	private static NetworkInfo info(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service both checks report false.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** Any network connected. */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = info(context);
		return info != null && info.isConnected();
	}

	/** A mobile data network connected. */
	public static boolean isMobileAvailable(Context context) {
		NetworkInfo info = info(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
