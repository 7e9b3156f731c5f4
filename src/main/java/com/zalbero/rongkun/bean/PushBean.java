/*
 * Holds two strings, type and app_link_type, each behind a plain getter and setter.
 */
package com.zalbero.rongkun.bean;

public class PushBean {
	private String type;
	private String app_link_type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getApp_link_type() {
		return app_link_type;
	}

	public void setApp_link_type(String app_link_type) {
		this.app_link_type = app_link_type;
	}
}
