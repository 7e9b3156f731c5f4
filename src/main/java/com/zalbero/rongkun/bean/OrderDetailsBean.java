/*
 * Holds the details of one order as eight strings (consignee, tel, address, distribution,
 * servicetime, ordernote, payment and goods), each with a plain getter and setter.
 */
package com.zalbero.rongkun.bean;

/**
 * NewOrderDetailsbean extends this class and adds oid and date, so any field added here also
 * appears there.
 */
public class OrderDetailsBean {
	private String consignee;
	private String tel;
	private String address;
	private String distribution;
	private String servicetime;
	private String ordernote;
	private String payment;
	/**
	 * goods is one string, unlike the GoodsBean list in OrderListBean; whatever it contains is not
	 * parsed here.
	 */
	private String goods;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistribution() {
		return distribution;
	}

	public void setDistribution(String distribution) {
		this.distribution = distribution;
	}

	public String getServicetime() {
		return servicetime;
	}

	public void setServicetime(String servicetime) {
		this.servicetime = servicetime;
	}

	public String getOrdernote() {
		return ordernote;
	}

	public void setOrdernote(String ordernote) {
		this.ordernote = ordernote;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getGoods() {
		return goods;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}
}
