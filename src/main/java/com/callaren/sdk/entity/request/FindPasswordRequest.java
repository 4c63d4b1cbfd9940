/*
 * Resets the password for a phone number using a verification code. The base signing step replaces
 * the password with its encrypted form, so both the signature source and the sent value use the
 * encrypted text.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class FindPasswordRequest extends RequestData{

	private String phone;
	private String password;
	private String verify;

	public FindPasswordRequest(Context context,String phone, String password, String verify) {
		super(context);
		this.phone = phone;
		this.password = password;
		this.verify = verify;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		// The order of these puts does not matter, because signing sorts keys before joining their
		// values.
		MrRequestMap request = super.buildRequestParams();
		request.put("phone", phone);
		request.put("verify", verify);
		request.put("password", password);
		return request;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdk-platform.example/sdk/?ct=user&ac=findpsw";
	}
}
