/*
 * Holds one message record: mid, title, description, inputtime and isaduit, all strings with plain
 * getters and setters.
 */
package com.zalbero.rongkun.bean;

public class MessageBean {
	private String mid;
	private String title;
	private String description;
	private String inputtime;
	/**
	 * isaduit and inputtime stay raw strings; callers compare or format them, because nothing is
	 * converted here.
	 */
	private String isaduit;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getInputtime() {
		return inputtime;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}

	public String getIsaduit() {
		return isaduit;
	}

	public void setIsaduit(String isaduit) {
		this.isaduit = isaduit;
	}
}
