/*
 * Looks up user information by username rather than by uid, adding username to the common signed
 * parameters.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class UserInfoRequest extends RequestData {

	private String username;
	
	public UserInfoRequest(Context context, String username) {
		super(context);
		this.username = username;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap map = super.buildRequestParams();
		map.put("username", username);
		return map;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdk-platform.example/sdk/?ct=user&ac=detailinfo";
	}
}
