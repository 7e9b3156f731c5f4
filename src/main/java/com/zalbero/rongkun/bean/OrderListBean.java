/*
 * Holds one order summary: ordersn, paysn, orderamount, orderstate and datetime as strings, plus a
 * list of GoodsBean lines.
 */
package com.zalbero.rongkun.bean;

import java.util.List;

public class OrderListBean {
	private String ordersn;
	private String paysn;
	/**
	 * orderamount is text and is not checked against the goods prices.
	 */
	private String orderamount;
	private String orderstate;
	private String datetime;
	/**
	 * The list reference is stored and returned as given, so changes made through getGoods affect
	 * this bean; it is null until setGoods is called.
	 */
	private List<GoodsBean> goods;

	public String getOrdersn() {
		return ordersn;
	}

	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}

	public String getPaysn() {
		return paysn;
	}

	public void setPaysn(String paysn) {
		this.paysn = paysn;
	}

	public String getOrderamount() {
		return orderamount;
	}

	public void setOrderamount(String orderamount) {
		this.orderamount = orderamount;
	}

	public String getOrderstate() {
		return orderstate;
	}

	public void setOrderstate(String orderstate) {
		this.orderstate = orderstate;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public List<GoodsBean> getGoods() {
		return goods;
	}

	public void setGoods(List<GoodsBean> goods) {
		this.goods = goods;
	}
}
