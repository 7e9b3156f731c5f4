package com.zalbero.rongkun.utils;

import com.zalbero.rongkun.AppManager;

public class SystemUtil {
	/** Closes every open screen of the app. */
	public static void exitApp() {
		AppManager.getAppManager().finishAllActivity();
	}
}
