/*
 * Sends real-name verification for an account: uid, username, ID number and real name are added to
 * the parent's parameter map and posted to the user API's realname action.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

/**
 * 实名认证
 */
public class RealNameRequest extends RequestData {

	private String uid;
	private String username;
	private String idNumber;
	private String realName;

	public RealNameRequest(Context context, String uid, String username, String idNumber, String realName) {
		super(context);
		this.uid = uid;
		this.username = username;
		this.idNumber = idNumber;
		this.realName = realName;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap request = super.buildRequestParams();
		request.put("uid", uid);
		request.put("username", username);
		// These go out under the lowercase keys idnumber and realname, unlike the camel-case field
		// names.
		request.put("idnumber", idNumber);
		request.put("realname", realName);
		return request;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdk-platform.example/sdk/?ct=user&ac=realname";
	}
}
