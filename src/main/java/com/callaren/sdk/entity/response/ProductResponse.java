/*
 * name and charge are both read as strings, so charge is never parsed as a number.
 */
package com.callaren.sdk.entity.response;

/** 商品信息 */
public class ProductResponse extends ResponseData {

	public ProductResponse(String raw) {
		super(raw);
	}

	public String getName() {
		return optDataString("name");
	}

	public String getCharge() {
		return optDataString("charge");
	}
}
