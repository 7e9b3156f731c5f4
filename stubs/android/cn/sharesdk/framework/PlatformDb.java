package cn.sharesdk.framework;

/** Stand-in for ShareSDK's store of the signed-in user on a platform. */
public class PlatformDb {
	String userId;
	String userName;
	String userIcon;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}
}
