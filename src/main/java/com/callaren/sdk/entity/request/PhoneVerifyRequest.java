package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.DeviceInfoUtil;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.SignUtil;

/**
 * Asks the phone service (api.253.com) whether a phone number is this device's. Plain form fields as
 * GetPhoneRequest: token = this device, mobile, sign = MD5(token + mobile + app key).
 */
public class PhoneVerifyRequest extends RequestData {
	private String mobile;

	public PhoneVerifyRequest(Context context, String mobile) {
		super(context);
		this.mobile = mobile;
	}

	@Override
	public String getRequestParams() {
		String token = DeviceInfoUtil.getDeviceId(mCtx);
		// Sign order is token, mobile, then app key, with no separator. Mobile is sent as given,
		// so it must match the signed value exactly.
		return "token=" + token + "&mobile=" + mobile
				+ "&sign=" + SignUtil.sign(token + mobile + MetadataHelper.getShanYanAppKey(mCtx));
	}

	@Override
	public String getRequestUrl() {
		return "https://api.253.com/open/flashsdk/mobile-validate";
	}
}
