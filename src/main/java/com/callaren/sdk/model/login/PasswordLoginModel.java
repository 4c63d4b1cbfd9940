/*
 * Parses the password-login reply as UserInfoResponse, so the present gets the login fields plus
 * totalPay; unlike LoginModel, it saves no tokens.
 */
package com.callaren.sdk.model.login;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.UserInfoResponse;
import com.callaren.sdk.model.MrResponseModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 用户名密码登录，返回账号信息
 */
public class PasswordLoginModel extends MrResponseModel {

	public PasswordLoginModel(MrBasePresent present, RequestData data) {
		super(present, data);
	}

	@Override
	protected ResponseData parse(String result) {
		return new UserInfoResponse(result);
	}
}
