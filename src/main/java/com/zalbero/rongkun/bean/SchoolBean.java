/*
 * Holds a cid and cname pair; the two-argument constructor sets both at once, and the no-argument
 * one leaves both null until the setters run.
 */
package com.zalbero.rongkun.bean;

public class SchoolBean {
	private String cid;
	private String cname;

	public SchoolBean() {
	}

	public SchoolBean(String cid, String cname) {
		this.cid = cid;
		this.cname = cname;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}
}
