/*
 * Parses the product reply as ProductResponse, so success carries name and charge; a non-zero code
 * fails as MrError with the server's code and msg.
 */
package com.callaren.sdk.model.pay;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ProductResponse;
import com.callaren.sdk.model.MrResponseModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 查询商品信息
 */
public class QueryProductModel extends MrResponseModel {

	public QueryProductModel(MrBasePresent present, RequestData data) {
		super(present, data);
	}

	@Override
	protected ResponseData parse(String result) {
		return new ProductResponse(result);
	}
}
