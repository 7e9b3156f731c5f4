/*
 * Holds two string fields, http and imgurl, each with a plain getter and setter and no checks.
 */
package com.zalbero.rongkun.bean;

public class AdBean {
	private String http;
	private String imgurl;

	public String getHttp() {
		return http;
	}

	public void setHttp(String http) {
		this.http = http;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
