/*
 * Describes one goods entry with id, name, thumb, price and num, all as strings with plain
 * accessors.
 */
package com.zalbero.rongkun.bean;

public class BreakfastBean {
	private String id;
	private String name;
	private String thumb;
	/**
	 * Price and num stay strings, so any arithmetic on them needs parsing by the caller; a null or
	 * non-numeric value is not guarded here.
	 */
	private String price;
	private String num;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
}
