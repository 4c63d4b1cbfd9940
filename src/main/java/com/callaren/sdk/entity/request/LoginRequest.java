/*
 * Registration request that adds type, username, password and verify to the map the parent builds,
 * and targets the register action of the user API.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

/**
 * 注册：type "user" 为账号注册，"phone" 为手机号 + 验证码注册
 */
public class LoginRequest extends RequestData {

	private String account;
	private String password;
	private String type;
	private String verify;

	public LoginRequest(Context context, String account, String password, String type, String verify) {
		super(context);
		this.account = account;
		this.password = password;
		this.type = type;
		this.verify = verify;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		// Starting from the parent's map keeps whatever RequestData puts in; the four fields below
		// are added on top of it.
		MrRequestMap request = super.buildRequestParams();
		request.put("type", type);
		request.put("username", account);
		request.put("password", password);
		request.put("verify", verify);
		return request;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdk-platform.example/sdk/?ct=user&ac=register";
	}
}
