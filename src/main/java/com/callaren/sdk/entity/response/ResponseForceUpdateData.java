/*
 * Adds forceUpdateType, version and content to the url from UrlResponse; a missing type reads as
 * 0, not 1.
 */
package com.callaren.sdk.entity.response;

/** 强制更新检查，forceUpdateType 为 1 时需要更新 */
public class ResponseForceUpdateData extends UrlResponse {

	public ResponseForceUpdateData(String raw) {
		super(raw);
	}

	public int getForceUpdateType() {
		return optDataInt("forceUpdateType");
	}

	public String getVersion() {
		return optDataString("version");
	}

	public String getContent() {
		return optDataString("content");
	}
}
