/*
 * Two static checks: a string that is null or only whitespace counts as empty, and connectivity is
 * decided by NetworkUtil.
 */
package com.zalbero.rongkun.activity;

import android.content.Context;

import com.zalbero.rongkun.utils.NetworkUtil;

/** Helpers for the push setup in MainActivity. */
public class ExampleUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isConnected(Context context) {
		return NetworkUtil.isNetworkAvailable(context);
	}
}
