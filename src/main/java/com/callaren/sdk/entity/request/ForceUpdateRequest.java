/*
 * Asks the update service whether a forced update applies, sending only the common parameters
 * signed by the base class.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

public class ForceUpdateRequest extends RequestData {

	public ForceUpdateRequest(Context context) {
		super(context);
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdk-platform.example/update/?ct=sdkDownload&ac=isForceUpdate";
	}

}
