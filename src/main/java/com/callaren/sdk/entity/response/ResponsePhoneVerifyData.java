/*
 * A missing verifyResult reads as 0, the same value as a number that is not this device's.
 */
package com.callaren.sdk.entity.response;

/** 本机号码校验的返回 (code 200000 为成功)，verifyResult 1 本机 0 非本机 */
public class ResponsePhoneVerifyData extends ResponseData {

	public ResponsePhoneVerifyData(String raw) {
		super(raw);
	}

	public int getVerifyResult() {
		return optDataInt("verifyResult");
	}
}
