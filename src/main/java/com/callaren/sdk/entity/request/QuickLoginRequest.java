/*
 * Adds nothing to PasswordLoginRequest; it is a separate type that sends the same r2 parameters.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

/**
 * 登录框中的账号密码登录，与简单密码登录相同 (type "r2")
 */
public class QuickLoginRequest extends PasswordLoginRequest {

	public QuickLoginRequest(Context context, String username, String password) {
		super(context, username, password);
	}
}
