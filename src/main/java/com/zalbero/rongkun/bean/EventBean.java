/*
 * Wraps a single message string, set either through the one-argument constructor or through the
 * setter.
 */
package com.zalbero.rongkun.bean;

public class EventBean {
	private String msg;

	public EventBean() {
	}

	public EventBean(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
