package com.zalbero.rongkun.bean;

/** The order details with the order id and its deliveries (date), beside the older screen's fields. */
public class NewOrderDetailsbean extends OrderDetailsBean {
	private String oid;
	private String date;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
