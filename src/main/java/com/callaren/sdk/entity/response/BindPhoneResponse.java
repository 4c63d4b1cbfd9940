/*
 * Reads phone from the reply's data object; it is an empty string when missing or null.
 */
package com.callaren.sdk.entity.response;

/** 查询绑定手机号的返回 */
public class BindPhoneResponse extends ResponseData {

	public BindPhoneResponse(String raw) {
		super(raw);
	}

	public String getPhone() {
		return optDataString("phone");
	}
}
