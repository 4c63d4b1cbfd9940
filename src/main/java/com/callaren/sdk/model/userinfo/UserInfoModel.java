/*
 * Request model whose parse override wraps the raw response text in a UrlResponse rather than a
 * UserInfoResponse; the constructor only forwards the presenter and request data.
 */
package com.callaren.sdk.model.userinfo;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.UrlResponse;
import com.callaren.sdk.model.MrResponseModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 获取分享地址
 */
public class UserInfoModel extends MrResponseModel {

	public UserInfoModel(Context context, MrBasePresent present, RequestData data) {
		super(present, data);
	}

	@Override
	protected ResponseData parse(String result) {
		return new UrlResponse(result);
	}
}
