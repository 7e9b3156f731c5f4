package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/** Stand-in for the WeChat API handle (billing service). */
public interface IWXAPI {
	/** Sends a pay request; false when it was not sent. */
	boolean sendReq(PayReq req);
}
