/*
 * Uploads a crash message together with the common device and app parameters; the message is
 * signed and encoded like any other field.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class CrashReportRequest extends RequestData {

	private String message;

	public CrashReportRequest(Context context, String message) {
		super(context);
		this.message = message;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		// The message goes inside the JSON body, so it also becomes part of the signature source.
		MrRequestMap data = super.buildRequestParams();
		data.put("message", message);
		return data;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdk-platform.example/sdk/?ct=crash";
	}

}
