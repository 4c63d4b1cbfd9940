/*
 * Common base for login calls: they all go to the same login endpoint and differ by the type field
 * added to the common parameters. FreeLoginRequest and RequestOpenLoginData extend it with their
 * own fields.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestLoginData extends RequestData {
	public static enum TYPE {
		R2, OPEN, TOKEN, FREE;

		@Override
		public String toString() {
			switch (this) {
			case R2:
				return "r2";
			case OPEN:
				return "open";
			case TOKEN:
				return "token";
			case FREE:
				return "free";
			default:
				break;
			}
			return "undefined";
		}
	}

	private TYPE type;

	public RequestLoginData(Context context, TYPE type) {
		super(context);
		this.type = type;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap request = super.buildRequestParams();
		// type must not be null, because toString is called on it directly.
		request.put("type", type.toString());
		return request;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdk-platform.example/sdk/?ct=user&ac=login";
	}

}
