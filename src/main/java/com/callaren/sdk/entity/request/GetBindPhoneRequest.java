/*
 * Queries the phone bound to a user id by adding uid to the common parameters; signing and
 * encoding are left to RequestData.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class GetBindPhoneRequest extends RequestData{

	private String uid;

	public GetBindPhoneRequest(Context context, String uid) {
		super(context);
		this.uid = uid;
	}

	@Override
	protected MrRequestMap buildRequestParams() {
		// A null uid is still put under the uid key; nothing here checks it.
		MrRequestMap params = super.buildRequestParams();
		params.put("uid", uid);
		return params;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdk-platform.example/sdk/?ct=extend&ac=getBindPhone";
	}
}
