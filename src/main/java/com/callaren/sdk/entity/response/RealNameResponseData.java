/*
 * status comes from data; when it is missing it reads as 0, the same as not passed.
 */
package com.callaren.sdk.entity.response;

/** 实名认证结果，status 为 0 表示未通过 */
public class RealNameResponseData extends ResponseData {

	public RealNameResponseData(String raw) {
		super(raw);
	}

	public int getStatus() {
		return optDataInt("status");
	}
}
