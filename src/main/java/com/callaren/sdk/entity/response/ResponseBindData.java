/*
 * Reads username and phone from data, each returned as an empty string when absent or null.
 */
package com.callaren.sdk.entity.response;

/** 绑定手机的返回：原用户名与新绑定的手机号 */
public class ResponseBindData extends ResponseData {

	public ResponseBindData(String raw) {
		super(raw);
	}

	public String getUsername() {
		return optDataString("username");
	}

	public String getPhone() {
		return optDataString("phone");
	}
}
