/*
 * Lists messages for a user id; the only extra parameter is uid, which is signed with the common
 * device fields.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class MessageListRequest extends RequestData {

	private String uid;

	public MessageListRequest(Context context, String uid) {
		super(context);
		this.uid = uid;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap map = super.buildRequestParams();
		map.put("uid", uid);
		return map;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdk-platform.example/message/?ct=message&ac=getList";
	}
}
