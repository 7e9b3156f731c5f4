/*
 * Holds a user's profile with errno, nickname, avatar, backgroundImg, mobile, sex and age, the
 * four strings obligations, receiveOrders, distribution and complete, and two SchoolBean values,
 * each with a plain getter and setter.
 */
package com.zalbero.rongkun.bean;

public class PersonalBean {
	private String errno;
	private String nickname;
	private String avatar;
	private String backgroundImg;
	/**
	 * obligations, receiveOrders, distribution and complete are kept as strings; a caller that
	 * needs numbers must parse them and handle null.
	 */
	private String obligations;
	private String receiveOrders;
	private String distribution;
	private String complete;
	private String mobile;
	private String sex;
	/**
	 * age stays a string like the rest, so an empty or non-numeric value passes through unchanged.
	 */
	private String age;
	/**
	 * college1 and college2 are separate SchoolBean objects, and either may be null when unset;
	 * the getters return the stored reference, so editing a returned SchoolBean changes this bean.
	 */
	private SchoolBean college1;
	private SchoolBean college2;

	public String getErrno() {
		return errno;
	}

	public void setErrno(String errno) {
		this.errno = errno;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBackgroundImg() {
		return backgroundImg;
	}

	public void setBackgroundImg(String backgroundImg) {
		this.backgroundImg = backgroundImg;
	}

	public String getObligations() {
		return obligations;
	}

	public void setObligations(String obligations) {
		this.obligations = obligations;
	}

	public String getReceiveOrders() {
		return receiveOrders;
	}

	public void setReceiveOrders(String receiveOrders) {
		this.receiveOrders = receiveOrders;
	}

	public String getDistribution() {
		return distribution;
	}

	public void setDistribution(String distribution) {
		this.distribution = distribution;
	}

	public String getComplete() {
		return complete;
	}

	public void setComplete(String complete) {
		this.complete = complete;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public SchoolBean getCollege1() {
		return college1;
	}

	public void setCollege1(SchoolBean college1) {
		this.college1 = college1;
	}

	public SchoolBean getCollege2() {
		return college2;
	}

	public void setCollege2(SchoolBean college2) {
		this.college2 = college2;
	}
}
