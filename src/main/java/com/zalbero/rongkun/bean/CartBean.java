/*
 * Holds one cart line: data and goods ids, goods name, thumb, price, num, time and week, all as
 * strings with plain getters and setters.
 */
package com.zalbero.rongkun.bean;

import java.io.Serializable;

/**
 * Serializable so a whole cart line can travel through Java serialization; all eight fields are
 * Strings, so no extra handling is needed.
 */
public class CartBean implements Serializable {
	private String dataid;
	private String goodsid;
	private String goodsName;
	private String thumb;
	private String price;
	/**
	 * num and price are text, so a caller that totals a line must parse both; for example price
	 * "3.5" and num "2" give 7.0.
	 */
	private String num;
	private String time;
	private String week;

	public String getDataid() {
		return dataid;
	}

	public void setDataid(String dataid) {
		this.dataid = dataid;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}
}
