/*
 * Asks the server for a code to bind a phone number to a user id by adding uid and phone to the
 * common parameters before the base class signs them.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class BindPhoneCodeRequest extends RequestData{

	private String uid;
	private String phone;

	public BindPhoneCodeRequest(Context context,String uid, String phone) {
		super(context);
		this.uid = uid;
		this.phone = phone;
	}

	@Override
	protected MrRequestMap buildRequestParams() {
		// Keys are put after the base map is built, so any same-named base key would be replaced.
		MrRequestMap request = super.buildRequestParams();
		request.put("uid", uid);
		request.put("phone", phone);
		return request;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdk-platform.example/sdk/?ct=extend&ac=bindPhoneCode";
	}
}
