package com.callaren.sdk.entity.response;

/** 服务条款地址 */
public class TermsResponseData extends ResponseData {

	public TermsResponseData(String raw) {
		super(raw);
	}

	public String getUrl() {
		return optDataString("url");
	}
}
