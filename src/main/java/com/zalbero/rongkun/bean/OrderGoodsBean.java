/*
 * Holds one order goods line with name, count, price, datetime and allotstatus, all strings with
 * plain accessors.
 */
package com.zalbero.rongkun.bean;

public class OrderGoodsBean {
	private String goodsname;
	private String goodsnum;
	private String goodsprice;
	/**
	 * GoodsBean has only the first three fields, and this class adds datetime and allotstatus; it
	 * does not extend GoodsBean, so the two share no code.
	 */
	private String datetime;
	private String allotstatus;

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getGoodsnum() {
		return goodsnum;
	}

	public void setGoodsnum(String goodsnum) {
		this.goodsnum = goodsnum;
	}

	public String getGoodsprice() {
		return goodsprice;
	}

	public void setGoodsprice(String goodsprice) {
		this.goodsprice = goodsprice;
	}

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
}
