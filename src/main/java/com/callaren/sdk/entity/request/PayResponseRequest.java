/*
 * Reports a payment result to the payment service: a receipt, its order number and its channel. It
 * can be built from a stored order record or from raw values, and in the second case the
 * constructor also builds such a record, which getOrder returns.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.handler.PayOrderDBHandler;
import com.callaren.sdk.utils.MrRequestMap;

public class PayResponseRequest extends RequestData {

    private PayOrderDBHandler.R2PayOrder order;
    private String receiptData;
    private String orderNo;
    private String channel;
    private String gameId;

    /**
     * Copies the receipt, order number, channel and game id from the stored order; order must not
     * be null.
     */
    public PayResponseRequest(Context context, PayOrderDBHandler.R2PayOrder order) {
        super(context);
        this.receiptData = order.getReceiptdata();
        this.orderNo = order.getCno();
        this.channel = order.getChannel();
        this.gameId = order.getGameid();
    }

    /**
     * The record built here takes its game id from app metadata through getGameId, while the
     * gameId field stays null.
     */
    public PayResponseRequest(Context context, String receiptData, String orderNo, String channel) {
        super(context);
        this.receiptData = receiptData;
        this.orderNo = orderNo;
        this.channel = channel;
        this.order = new PayOrderDBHandler.R2PayOrder(receiptData, orderNo, getGameId(), channel);
    }

    public PayOrderDBHandler.R2PayOrder getOrder() {
        return order;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        params.put("receiptdata", receiptData);
        params.put("cno", orderNo);
        params.put("channel", channel);
        // gameid is put only when it is non-empty, and then it replaces the metadata game id from
        // the base map; otherwise the base value stays. For example, an order with game id "7"
        // sends gameid "7" whatever the metadata holds.
        if (!TextUtils.isEmpty(gameId)) {
            params.put("gameid", gameId);
        }
        return params;
    }

    /**
     * channel is also appended as a plain form field, without URL encoding.
     */
    @Override
	public String getRequestParams() {
    	return super.getRequestParams()+"&channel="+channel;
    }
    
    @Override
    public String getRequestUrl() {
        return "https://payment.sdk-platform.example/?ac=sdkResponse";
    }
}
