/*
 * Calls the protocol endpoint with only the common parameters, which RequestData signs and
 * encodes.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

public class ProtocolRequest extends RequestData {

	public ProtocolRequest(Context context) {
		super(context);
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdk-platform.example/sdk/?ct=user&ac=protocol";
	}

}
