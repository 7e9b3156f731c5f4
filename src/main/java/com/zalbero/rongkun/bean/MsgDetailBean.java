/*
 * Holds an errno with the title, inputtime and content strings of one message, each behind a plain
 * getter and setter; unset fields read back as null.
 */
package com.zalbero.rongkun.bean;

public class MsgDetailBean {
	private String errno;
	private String title;
	private String inputtime;
	private String content;

	public String getErrno() {
		return errno;
	}

	public void setErrno(String errno) {
		this.errno = errno;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInputtime() {
		return inputtime;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
