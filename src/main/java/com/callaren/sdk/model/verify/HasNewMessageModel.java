/*
 * Request model for the new-message check; it overrides nothing, so sending and response handling
 * come from MrResponseModel.
 */
package com.callaren.sdk.model.verify;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.model.MrResponseModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 查询是否有新消息
 */
public class HasNewMessageModel extends MrResponseModel {

	public HasNewMessageModel(MrBasePresent present, RequestData data) {
		super(present, data);
	}
}
