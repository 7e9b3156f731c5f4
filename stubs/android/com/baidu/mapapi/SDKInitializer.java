package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK's initialiser (a device service no registry serves). */
public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
