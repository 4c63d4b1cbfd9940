package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.request.PayOrderRequest;

/**
 * Places the order with the SDK server before pay is handed to a third-party platform; the pay
 * type is the platform name.
 */
public class ThirdPayOrderRequest extends PayOrderRequest {

    public ThirdPayOrderRequest(Context context, MrPayEntity payEntity, String payType) {
        // The platform name is passed as the pay type, which is how the server tells the platforms
        // apart.
        super(context, payEntity, payType);
    }

    @Override
    public String getRequestUrl() {
        // It sends the inherited PayOrderRequest parameters, only to the thirdOrder action.
        return "https://payment.sdk-platform.example/?ac=thirdOrder";
    }
}
