/*
 * Holds a user record with errno, errmsg, uid, username, avatar and mobile, all strings behind
 * plain getters and setters.
 */
package com.zalbero.rongkun.bean;

public class UserInfoBean {
	private String errno;
	private String errmsg;
	/**
	 * uid is text, not a number, so leading zeros or any other characters are kept exactly as set.
	 */
	private String uid;
	private String username;
	private String avatar;
	private String mobile;

	public String getErrno() {
		return errno;
	}

	public void setErrno(String errno) {
		this.errno = errno;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
