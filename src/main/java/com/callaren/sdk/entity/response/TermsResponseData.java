/*
 * Only inherits url from UrlResponse; the terms address is read from data.
 */
package com.callaren.sdk.entity.response;

/** 服务条款地址 */
public class TermsResponseData extends UrlResponse {

	public TermsResponseData(String raw) {
		super(raw);
	}
}
