/*
 * Asks the message service whether a user id has new messages, sending uid along with the common
 * device parameters.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class HasNewMessageRequest extends RequestData {

	private String uid;

	public HasNewMessageRequest(Context context, String uid) {
		super(context);
		this.uid = uid;
	}

	@Override
	protected MrRequestMap buildRequestParams() {
		// uid is the only extra key, and the signature covers it together with the base fields.
		MrRequestMap params = super.buildRequestParams();
		params.put("uid", uid);
		return params;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdk-platform.example/message/?ct=message&ac=hasNew";
	}
}
