/*
 * Builds the request that uploads a Tencent payment result. It adds the pay info's fields to the
 * parent's common parameters, sends them to one fixed URL, and returns the same pay info object
 * from getThirdPayInfo.
 */
package com.callaren.common.entity.request.tencent;

import android.content.Context;

import com.callaren.common.entity.pojo.TencentPayInfo;
import com.callaren.common.entity.pojo.ThirdPayInfo;
import com.callaren.common.entity.request.BaseRequestData;
import com.callaren.sdk.utils.MrRequestMap;

/**
 * tencent支付结果上传
 * @ClassName TencentRequestPayResultData
 */

public class TencentRequestPayResultData extends BaseRequestData {

    private TencentPayInfo tencentPayInfo;

    /**
     * payInfo must be non-null, because buildRequestParams and getThirdPayInfo both use it without
     * a check.
     */
    public TencentRequestPayResultData(Context context, TencentPayInfo payInfo) {
        super(context);
        this.tencentPayInfo = payInfo;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        // Starts from the parent's map so the shared parameters stay, and the Tencent fields are
        // added on top of them.
        MrRequestMap requestMap = super.buildRequestParams();
        requestMap.put("cno", tencentPayInfo.getCno());
        requestMap.put("openid", tencentPayInfo.getOpenid());
        requestMap.put("openkey", tencentPayInfo.getOpenKey());
        requestMap.put("pay_token", tencentPayInfo.getPayToken());
        requestMap.put("pf", tencentPayInfo.getPf());
        requestMap.put("pfkey", tencentPayInfo.getPfkey());
        // The amount is turned into text with String.valueOf, so a numeric 600 is sent as "600".
        requestMap.put("amt", String.valueOf(tencentPayInfo.getAmt()));
        requestMap.put("login_type", tencentPayInfo.getLoginType());
        return requestMap;
    }

    @Override
    public String getRequestUrl() {
        // The endpoint is a fixed string, so every upload goes to the same URL whatever the pay
        // info holds.
        return "https://api3.paygate.example/pay/?ac=response";
    }

    @Override
    public ThirdPayInfo getThirdPayInfo() {
        return tencentPayInfo;
    }
}
