/*
 * Logs in with a stored login token: the parent is built with TYPE.TOKEN, and this class adds the
 * token under the key token.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

/**
 * 用上次登录保存的登录令牌登录 (type "token")
 */
public class TokenLoginRequest extends RequestLoginData {

	private String loginToken;

	public TokenLoginRequest(Context context, String loginToken) {
		super(context, TYPE.TOKEN);
		this.loginToken = loginToken;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap request = super.buildRequestParams();
		request.put("token", loginToken);
		return request;
	}
}
