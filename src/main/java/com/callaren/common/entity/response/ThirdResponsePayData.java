package com.callaren.common.entity.response;

import com.callaren.sdk.entity.response.PayOrderResponse;

/**
 * Order the SDK server placed before pay is handed to a third-party platform: order number and
 * the amount to recharge.
 */
public class ThirdResponsePayData extends PayOrderResponse {

    public ThirdResponsePayData(String raw) {
        super(raw);
    }

    public String getPrice() {
        // The price is a string; callers convert it to the amount to recharge.
        return optDataString("price");
    }
}
