/*
 * Fetches the details of a user id by adding uid to the common parameters, which RequestData then
 * signs and encodes.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class UserDetailRequest extends RequestData {

	private String uid;

	public UserDetailRequest(Context context, String uid) {
		super(context);
		this.uid = uid;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap request = super.buildRequestParams();
		request.put("uid", uid);
		return request;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdk-platform.example/sdk/?ct=extend&ac=userdetail";
	}

}
