/*
 * Holds an errno string and three uid strings named for qq, wx and sina, each with a plain getter
 * and setter; any field left unset reads back as null.
 */
package com.zalbero.rongkun.bean;

public class BindTypeBean {
	private String errno;
	private String qqUid;
	private String wxUid;
	private String sinaUid;

	public String getErrno() {
		return errno;
	}

	public void setErrno(String errno) {
		this.errno = errno;
	}

	public String getQqUid() {
		return qqUid;
	}

	public void setQqUid(String qqUid) {
		this.qqUid = qqUid;
	}

	public String getWxUid() {
		return wxUid;
	}

	public void setWxUid(String wxUid) {
		this.wxUid = wxUid;
	}

	public String getSinaUid() {
		return sinaUid;
	}

	public void setSinaUid(String sinaUid) {
		this.sinaUid = sinaUid;
	}
}
