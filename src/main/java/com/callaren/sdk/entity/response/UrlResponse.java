/*
 * url comes from data, or an empty string when absent or null.
 */
package com.callaren.sdk.entity.response;

/** 返回一个地址 */
public class UrlResponse extends ResponseData {

	public UrlResponse(String raw) {
		super(raw);
	}

	public String getUrl() {
		return optDataString("url");
	}
}
