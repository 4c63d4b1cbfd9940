/*
 * Guest login: an open login of type GUEST that uses the device id from DeviceInfoUtil as its open
 * id.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.DeviceInfoUtil;

public class GuestLoginRequest extends RequestOpenLoginData{

	public GuestLoginRequest(Context context) {
		super(context, DeviceInfoUtil.getDeviceId(context), OPENTYPE.GUEST);
	}
}
