package com.callaren.common.entity.response;

import com.callaren.sdk.entity.response.ResponseData;

/**
 * Order the SDK server placed before pay is handed to a third-party platform: order number and
 * the amount to recharge.
 */
public class ThirdResponsePayData extends ResponseData {

    public ThirdResponsePayData(String raw) {
        super(raw);
    }

    public String getCno() {
        return optDataString("cno");
    }

    public String getPrice() {
        return optDataString("price");
    }
}
