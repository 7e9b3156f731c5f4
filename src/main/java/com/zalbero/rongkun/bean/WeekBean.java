/*
 * Holds week, time, timestamp, isweek and goods as strings, plus an l_goods list of BreakfastBean,
 * each with a plain getter and setter.
 */
package com.zalbero.rongkun.bean;

import java.util.List;

public class WeekBean {
	private String week;
	private String time;
	private String timestamp;
	private String isweek;
	/**
	 * goods and l_goods are separate fields; setting one does not fill or update the other, so a
	 * caller that wants both filled must set each itself.
	 */
	private String goods;
	private List<BreakfastBean> l_goods;

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getIsweek() {
		return isweek;
	}

	public void setIsweek(String isweek) {
		this.isweek = isweek;
	}

	public String getGoods() {
		return goods;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public List<BreakfastBean> getL_goods() {
		return l_goods;
	}

	public void setL_goods(List<BreakfastBean> l_goods) {
		this.l_goods = l_goods;
	}
}
