/*
 * Hides one notice for a user by sending uid and the notice id, signed together with the common
 * parameters.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class HideNoticeRequest extends RequestData {

	private String uid;
	private String noticeId;

	public HideNoticeRequest(Context context, String uid, String noticeId) {
		super(context);
		this.uid = uid;
		this.noticeId = noticeId;
	}

	@Override
	protected MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();
		params.put("uid", uid);
		// The notice id goes out under the key id, not noticeId, and that key also fixes its place
		// in the sorted sign order.
		params.put("id", noticeId);
		return params;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdk-platform.example/message/?ct=notice&ac=hideNotice";
	}
}
