/*
 * Pairs a category name with the list of BreakfastBean entries under it; the list is stored and
 * returned as given, not copied.
 */
package com.zalbero.rongkun.bean;

import java.util.List;

/** A named group of goods. */
public class Category {
	private String categoryName;
	private List<BreakfastBean> goodsList;

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public List<BreakfastBean> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<BreakfastBean> goodsList) {
		this.goodsList = goodsList;
	}
}
