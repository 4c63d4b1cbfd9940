/*
 * orderState is read from data; a missing or non-numeric value reads as 0.
 */
package com.callaren.sdk.entity.response;

/** 订单状态，orderState 为 2 表示已支付 */
public class OrderStateResponse extends ResponseData {

	public OrderStateResponse(String raw) {
		super(raw);
	}

	public int getOrderState() {
		return optDataInt("orderState");
	}
}
