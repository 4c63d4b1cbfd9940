/*
 * Binds an account either by phone credentials or by an open id, depending on which setter ran
 * last. Both setters write type, so calling setPhoneCredentials after setOpenIdAndType switches
 * type to "1" while the open id stays set.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.MrRequestMap;

public class BindRequest extends RequestData {

	private String phone;
	private String verify;
	private String password;
	private String openid;
	private String type;

	public BindRequest(Context context) {
		super(context);
	}

	public void setOpenIdAndType(String openID, String openType) {
		type = openType;
		openid = openID;
	}

	/**
	 * Forces type "1"; the password is encrypted later by the base signing step, not here.
	 */
	public void setPhoneCredentials(String phone, String verify,
			String password) {
		type = "1";
		this.phone = phone;
		this.verify = verify;
		this.password = password;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap map = super.buildRequestParams();
		map.put("type", type);
		map.put("token", MrLoginTokenUtil.getToken(mCtx));
		map.put("phone", phone);
		map.put("verify", verify);
		map.put("password", password);
		map.put("openid", openid);
		return map;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdk-platform.example/sdk/?ct=user&ac=bind";
	}
}
