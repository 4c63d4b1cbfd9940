/*
 * Adds totalPay, read as a string and empty when absent, to the login fields.
 */
package com.callaren.sdk.entity.response;

/** 用户信息：在登录信息之外带充值总额 */
public class UserInfoResponse extends ResponseLoginData {

	public UserInfoResponse(String raw) {
		super(raw);
	}

	public String getTotalPay() {
		return optDataString("totalPay");
	}
}
