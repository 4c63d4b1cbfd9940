/*
 * Login of type "free" that sends a username and, only when one is given, a verification code.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.utils.MrRequestMap;

public class FreeLoginRequest extends RequestLoginData {

	private String username;
	private String verify;

	public FreeLoginRequest(Context context, String username, String verify) {
		super(context, TYPE.FREE);

		this.username = username;
		this.verify = verify;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap request = super.buildRequestParams();
		request.put("username", username);
		// TextUtils.isEmpty is true for both null and "", so in either case the verify key is left
		// out of both the map and the signature.
		if (!TextUtils.isEmpty(verify)) {
		    request.put("verify", verify);
		}
		return request;
	}
}
