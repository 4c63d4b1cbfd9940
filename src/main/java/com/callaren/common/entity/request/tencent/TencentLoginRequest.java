/*
 * Builds the YSDK login upload from the base RequestData parameters plus the six credentials from
 * TencentLoginInfo, and posts it to the thirdLogin endpoint.
 */
package com.callaren.common.entity.request.tencent;

import android.content.Context;

import com.callaren.common.entity.pojo.TencentLoginInfo;
import com.callaren.common.entity.request.BaseRequestData;
import com.callaren.sdk.utils.MrRequestMap;

/**
 * YSDK login upload: the server answers with the SDK account bound to this openid.
 */
public class TencentLoginRequest extends BaseRequestData {

    private TencentLoginInfo loginInfo;

    /**
     * loginInfo must not be null, because buildRequestParams calls its getters without a check.
     */
    public TencentLoginRequest(Context context, TencentLoginInfo loginInfo) {
        super(context);
        this.loginInfo = loginInfo;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        // Starts from the base parameters and then adds the credential keys, so each request
        // carries both the common fields and the YSDK ones.
        MrRequestMap requestMap = super.buildRequestParams();
        requestMap.put("openid", loginInfo.getOpenId());
        requestMap.put("openkey", loginInfo.getOpenkey());
        requestMap.put("pay_token", loginInfo.getPayToken());
        requestMap.put("pf", loginInfo.getPf());
        requestMap.put("pfkey", loginInfo.getPfkey());
        requestMap.put("login_type", loginInfo.getLoginType());
        return requestMap;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk-platform.example/sdk/?ct=user&ac=thirdLogin";
    }
}
