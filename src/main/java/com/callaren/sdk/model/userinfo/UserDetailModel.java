/*
 * Request model for a user-detail query: it hands the presenter and request data to
 * MrResponseModel, and its parse override wraps the raw response text in a UserInfoResponse.
 */
package com.callaren.sdk.model.userinfo;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.UserInfoResponse;
import com.callaren.sdk.model.MrResponseModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 查询用户详细信息
 */
public class UserDetailModel extends MrResponseModel {

	public UserDetailModel(Context context, MrBasePresent present, RequestData data) {
		super(present, data);
	}

	@Override
	protected ResponseData parse(String result) {
		return new UserInfoResponse(result);
	}
}
