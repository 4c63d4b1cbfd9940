/*
 * Asks the payment service's productInfo action about one product, adding productid to the map
 * built by RequestData.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

/**
 * 查询商品信息
 */
public class QueryProductRequest extends RequestData {

	private String productId;

	public QueryProductRequest(Context context, String productId) {
		super(context);
		this.productId = productId;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap request = super.buildRequestParams();
		// The key is lowercase productid, while the field is camel-case productId.
		request.put("productid", productId);
		return request;
	}

	@Override
	public String getRequestUrl() {
		return "https://payment.sdk-platform.example/?ac=productInfo";
	}
}
