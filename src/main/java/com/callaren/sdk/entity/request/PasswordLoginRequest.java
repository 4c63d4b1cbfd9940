/*
 * Username and password login: the parent is built with TYPE.R2, and this class adds the two
 * credentials to the parent's parameter map.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

/**
 * 用户名 + 密码登录 (type "r2")
 */
public class PasswordLoginRequest extends RequestLoginData {

	private String username;
	private String password;

	public PasswordLoginRequest(Context context, String username, String password) {
		super(context, TYPE.R2);
		this.username = username;
		this.password = password;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap request = super.buildRequestParams();
		request.put("username", username);
		request.put("password", password);
		return request;
	}
}
