package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform. There is no sign-in service here: showUser signs in with the
 * account named by the system property sharesdk.account (id and nickname), and fails when it is unset.
 */
public abstract class Platform {
	public static final int ACTION_USER_INFOR = 8;
	protected final Context context;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	/** Whether the platform's own app is installed on the device. */
	public boolean isClientValid() {
		return true;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void showUser(String account) {
		String id = System.getProperty("sharesdk.account");
		if (id == null) {
			listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("no account signed in"));
			return;
		}
		db.userId = getName() + "-" + id;
		db.userName = id;
		db.userIcon = "";
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.userId);
		res.put("nickname", id);
		listener.onComplete(this, ACTION_USER_INFOR, res);
	}
}
