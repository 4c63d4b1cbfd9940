package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.DeviceInfoUtil;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.SignUtil;

/**
 * One-click login: asks the phone service (api.253.com) for this device's phone number, which comes
 * back DES-encrypted with the app key. Sent as plain form fields (HttpUtils posts them as multipart),
 * signed with the app key instead of the SDK server's signature.
 */
public class GetPhoneRequest extends RequestData {

	public GetPhoneRequest(Context context) {
		super(context);
	}

	/** token = this device; sign = MD5(token + app key) */
	@Override
	public String getRequestParams() {
		// The same device id is both the token field and the start of the signed string.
		String token = DeviceInfoUtil.getDeviceId(mCtx);
		// Order matters for the sign: token first, then app key, with no separator.
		return "token=" + token + "&sign=" + SignUtil.sign(token + MetadataHelper.getShanYanAppKey(mCtx));
	}

	@Override
	public String getRequestUrl() {
		return "https://api.253.com/open/flashsdk/mobile-query";
	}
}
