package com.tencent.mm.sdk.modelpay;

/** Stand-in for the WeChat pay request (billing service). */
public class PayReq {
	public String prepayId;
}
