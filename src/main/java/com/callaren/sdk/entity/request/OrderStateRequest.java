/*
 * Polls the state of an order by sending uid and the order number on top of the common parameters.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class OrderStateRequest extends RequestData {

    private String uid;
    private String orderNo;

    public OrderStateRequest(Context context, String uid, String orderNo) {
        super(context);
        this.uid = uid;
        this.orderNo = orderNo;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap params = super.buildRequestParams();
        params.put("uid", uid);
        // The order number goes out under the key cno, the same key PayResponseRequest uses for
        // its order number.
        params.put("cno", orderNo);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk-platform.example/sdk/?ct=extend&ac=orderState";
    }
}
