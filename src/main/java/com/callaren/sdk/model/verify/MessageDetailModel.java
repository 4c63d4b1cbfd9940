/*
 * Request model for a message's detail; it overrides nothing, so sending and response handling
 * come from MrResponseModel.
 */
package com.callaren.sdk.model.verify;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.model.MrResponseModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 消息详情
 */
public class MessageDetailModel extends MrResponseModel {

	public MessageDetailModel(MrBasePresent present, RequestData data) {
		super(present, data);
	}
}
