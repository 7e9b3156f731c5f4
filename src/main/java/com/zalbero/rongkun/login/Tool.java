package com.zalbero.rongkun.login;

import cn.sharesdk.framework.Platform;

public class Tool {
	/** Whether the platform's app is there to sign in with. */
	public static boolean canGetUserInfo(Platform platform) {
		return platform.isClientValid();
	}
}
