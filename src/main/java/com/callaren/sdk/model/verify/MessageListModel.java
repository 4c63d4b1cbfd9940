/*
 * Request model for the message list; it overrides nothing, so sending and response handling come
 * from MrResponseModel.
 */
package com.callaren.sdk.model.verify;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.model.MrResponseModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 消息列表
 */
public class MessageListModel extends MrResponseModel {

	public MessageListModel(MrBasePresent present, RequestData data) {
		super(present, data);
	}
}
