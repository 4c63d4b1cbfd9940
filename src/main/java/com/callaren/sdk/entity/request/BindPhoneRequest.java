/*
 * Completes a phone binding by sending uid, phone and a verification code on top of the common
 * device parameters; signing and encoding happen in RequestData.getRequestParams.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class BindPhoneRequest extends RequestData{

	private String uid;
	private String phone;
	private String code;

	public BindPhoneRequest(Context context,String uid, String phone, String code) {
		super(context);
		this.uid = uid;
		this.phone = phone;
		this.code = code;
	}

	@Override
	protected MrRequestMap buildRequestParams() {
		// All three values come straight from the constructor and are not checked for null or
		// empty here.
		MrRequestMap request = super.buildRequestParams();
		request.put("uid", uid);
		request.put("phone", phone);
		request.put("code", code);
		return request;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdk-platform.example/sdk/?ct=extend&ac=bindPhone";
	}
}
