/*
 * Fetches one message for a user by adding uid, the message id and the message type to the common
 * parameters. The last two keys come from MrConstants, so changing those constants changes both
 * the request fields and the order in which they are signed.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.utils.MrRequestMap;

public class MessageDetailRequest extends RequestData {

	private String uid;
	private String messageId;
	private String messageType;

	public MessageDetailRequest(Context context, String uid, String messageId, String messageType) {
		super(context);
		this.uid = uid;
		this.messageId = messageId;
		this.messageType = messageType;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap map = super.buildRequestParams();
		map.put("uid", uid);
		map.put(MrConstants._MESSAGEID, messageId);
		map.put(MrConstants._MESSAGE_TYPE, messageType);
		return map;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdk-platform.example/message/?ct=message&ac=detail";
	}
}
