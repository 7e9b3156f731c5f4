/*
 * Holds datetime, allotstatus and goods as strings; goods is a single string, not a list, so any
 * structure in it is left to the caller.
 */
package com.zalbero.rongkun.bean;

public class NewOrderGoodsBean {
	private String datetime;
	private String allotstatus;
	private String goods;

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getAllotstatus() {
		return allotstatus;
	}

	public void setAllotstatus(String allotstatus) {
		this.allotstatus = allotstatus;
	}

	public String getGoods() {
		return goods;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}
}
