/*
 * Holds an errno, an errmsg and a url string with plain accessors; fields left unset read back as
 * null.
 */
package com.zalbero.rongkun.bean;

public class ResponsBean {
	private String errno;
	private String errmsg;
	private String url;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
