/*
 * Holds linkageid, name and msg as strings with plain accessors; it shares no fields or code with
 * SchoolBean.
 */
package com.zalbero.rongkun.bean;

public class SchoolTypeBean {
	private String linkageid;
	private String name;
	private String msg;

	public String getLinkageid() {
		return linkageid;
	}

	public void setLinkageid(String linkageid) {
		this.linkageid = linkageid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
