package com.zalbero.rongkun.login;

import java.util.HashMap;

/** What a third-party sign-in started by LoginApi reports. */
public interface OnLoginListener {
	/** The user signed in on the platform; res holds what the platform answered. */
	boolean onLogin(String platform, HashMap<String, Object> res);

	boolean onRegister(UserInfo info);
}
