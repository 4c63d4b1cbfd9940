/*
 * Adds nothing to ResponseData; only code, msg and data are parsed.
 */
package com.callaren.sdk.entity.response;

/** 激活的返回 */
public class ActivateResponse extends ResponseData {

	public ActivateResponse(String raw) {
		super(raw);
	}
}
