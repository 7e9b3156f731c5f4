package com.zalbero.rongkun.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's session and cached app data. A user id of "" means logged out.
 */
public class BaseSharePreference {
	private SharedPreferences sp;

	public void init(Context context) {
		sp = context.getSharedPreferences("rongkun", Context.MODE_PRIVATE);
	}

	private void save(String key, String value) {
		sp.edit().putString(key, value).apply();
	}

	public String readUserid() {
		return sp.getString("userid", "");
	}

	public void saveUserid(String uid) {
		save("userid", uid);
	}

	public String readUsername() {
		return sp.getString("username", "");
	}

	public void saveUsername(String username) {
		save("username", username);
	}

	public void saveUserAvatar(String avatar) {
		save("avatar", avatar);
	}

	public void saveMOBILE(String mobile) {
		save("mobile", mobile);
	}

	/** JSON array text of the user's push tags, or null. */
	public String readUserTag() {
		return sp.getString("userTag", null);
	}

	/** JSON object text with userAgreement, disclaimer, aboutUs and serviceTel, or "". */
	public String readAppContent() {
		return sp.getString("appContent", "");
	}

	public void saveAppContent(String content) {
		save("appContent", content);
	}
}
