/*
 * Requests a verification code for a phone number, with Type naming what the code is for. The
 * codes sent to the server come from toString, not from the constants' order.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestCodeData extends RequestData {

	public static enum Type {
		REGISTER, BIND, PWD, LOGIN;
		/**
		 * Each purpose maps to a fixed digit string, e.g. PWD sends "3"; "undefined" is returned
		 * only for a constant missing from the switch.
		 */
		@Override
		public String toString() {
			switch (this) {
			case REGISTER:
				return "1";
			case BIND:
				return "2";
			case PWD:
				return "3";
			case LOGIN:
				return "4";
			default:
				break;
			}
			return "undefined";
		}
	}

	private String phone;
	private Type type;

	public RequestCodeData(Context context, String phone, Type type) {
		super(context);
		this.phone = phone;
		this.type = type;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap request = super.buildRequestParams();
		request.put("phone", phone);
		// type must not be null, because toString is called on it directly.
		request.put("type", type.toString());
		return request;
	}

	@Override
	public String getRequestUrl() {

		return "https://api.sdk-platform.example/sdk/?ct=user&ac=send";
	}

}
