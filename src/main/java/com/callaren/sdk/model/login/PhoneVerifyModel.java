/*
 * Parses replies as ResponsePhoneVerifyData and passes every non-empty reply to the present, which
 * must itself check for 200000 and verifyResult.
 */
package com.callaren.sdk.model.login;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponsePhoneVerifyData;
import com.callaren.sdk.model.MrResponseModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 本机号码校验：该服务以 code 200000 表示成功，由 present 判断，所以非空的返回都交给 present
 */
public class PhoneVerifyModel extends MrResponseModel {

	public PhoneVerifyModel(MrBasePresent present, RequestData data) {
		super(present, data);
	}

	@Override
	protected ResponseData parse(String result) {
		return new ResponsePhoneVerifyData(result);
	}

	@Override
	protected boolean isSuccess(ResponseData response) {
		// Any code, including -1 from non-JSON text, counts as success here.
		return true;
	}
}
