package com.callaren.sdk.model.bindphone;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.BindPhoneResponse;
import com.callaren.sdk.model.MrResponseModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 绑定手机
 */
public class AccountBindModel extends MrResponseModel {

	public AccountBindModel(MrBasePresent present, RequestData data) {
		super(present, data);
	}

	@Override
	protected ResponseData parse(String result) {
		return new BindPhoneResponse(result);
	}
}
