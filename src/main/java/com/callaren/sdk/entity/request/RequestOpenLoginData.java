/*
 * Login through an open id, sent as type "open" together with openid and a numeric opentype code.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestOpenLoginData extends RequestLoginData {

	public static enum OPENTYPE {
		GUEST, WECHAT, QQ;

		/**
		 * Codes come from this switch, not from the constants' order, e.g. GUEST sends "1"; "-1"
		 * is the fallback for a constant that is not listed.
		 */
		public String toString() {
			switch (this) {
			case GUEST:
				return "1";
			case WECHAT:
				return "2";
			case QQ:
				return "3";
			default:
				break;
			}
			return "-1";
		}
	};

	private String openid;
	private OPENTYPE opentype;

	public RequestOpenLoginData(Context context, String openid,
			OPENTYPE opentype) {
		super(context, TYPE.OPEN);
		this.openid = openid;
		this.opentype = opentype;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap request = super.buildRequestParams();
		request.put("openid", openid);
		// opentype must not be null, while a null openid is still put into the map.
		request.put("opentype", opentype.toString());
		return request;
	}
}
