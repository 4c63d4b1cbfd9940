/*
 * encryptedPhone is returned exactly as read, empty when absent; nothing here decrypts it.
 */
package com.callaren.sdk.entity.response;

/** 一键登录取号服务的返回 (code 200000 为成功) */
public class ResponseGetPhoneData extends ResponseData {

	public ResponseGetPhoneData(String raw) {
		super(raw);
	}

	public String getEncryptedPhone() {
		return optDataString("encryptedPhone");
	}
}
