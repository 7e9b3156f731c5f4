/*
 * Carries one address record as six string fields (aid, consignee, tel, region, address, ismain),
 * each read and written through a plain getter and setter with no validation or conversion.
 */
package com.zalbero.rongkun.bean;

import java.io.Serializable;

/**
 * Implements Serializable so an instance can be passed where Java serialization is needed, such as
 * a Bundle extra; every field is a String, which is itself serializable.
 */
public class AddressBean implements Serializable {
	private String aid;
	private String consignee;
	private String tel;
	private String region;
	private String address;
	/**
	 * Kept as a String like the rest; nothing here turns it into a boolean.
	 */
	private String ismain;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIsmain() {
		return ismain;
	}

	public void setIsmain(String ismain) {
		this.ismain = ismain;
	}
}
