/*
 * Reads cno and url from data, each as an empty string when absent or null.
 */
package com.callaren.sdk.entity.response;

/** 下单/支付结果通知的返回：订单号与支付页地址 */
public class PayOrderResponse extends ResponseData {

	public PayOrderResponse(String raw) {
		super(raw);
	}

	public String getCno() {
		return optDataString("cno");
	}

	public String getUrl() {
		return optDataString("url");
	}
}
