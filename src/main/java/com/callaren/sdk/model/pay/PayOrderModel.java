/*
 * Parses the order reply as PayOrderResponse, so a code-0 result carries cno and url; other codes
 * fail with the server's msg.
 */
package com.callaren.sdk.model.pay;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.PayOrderResponse;
import com.callaren.sdk.model.MrResponseModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 预下单
 */
public class PayOrderModel extends MrResponseModel {

	public PayOrderModel(MrBasePresent present, RequestData data) {
		super(present, data);
	}

	@Override
	protected ResponseData parse(String result) {
		return new PayOrderResponse(result);
	}
}
