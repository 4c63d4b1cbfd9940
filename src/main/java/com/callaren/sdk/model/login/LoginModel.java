/*
 * Parses login and register replies as ResponseLoginData and, when code is 0, stores token and
 * loginToken through MrLoginTokenUtil before telling the present.
 */
package com.callaren.sdk.model.login;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.model.MrResponseModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLoginTokenUtil;

/**
 * 登录/注册：成功后保存访问令牌与登录令牌
 */
public class LoginModel extends MrResponseModel {
	private Context mCtx;

	public LoginModel(Context context, MrBasePresent present, RequestData data) {
		super(present, data);
		this.mCtx = context;
	}

	@Override
	protected ResponseData parse(String result) {
		return new ResponseLoginData(result);
	}

	@Override
	public void onOpSuccess(ResponseData data) {
		// The cast holds because parse here always returns a ResponseLoginData.
		ResponseLoginData loginData = (ResponseLoginData) data;
		MrLoginTokenUtil.saveToken(mCtx, loginData.getToken());
		MrLoginTokenUtil.saveLoginToken(mCtx, loginData.getLoginToken());
		// Both tokens are handed to MrLoginTokenUtil before the present runs, including empty
		// values from a reply that lacks them.
		super.onOpSuccess(data);
	}
}
