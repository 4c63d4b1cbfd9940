package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.common.entity.pojo.ThirdPayInfo;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrRequestMap;

/**
 * Base of the third-party platform requests: the common signed fields, open to callers, and the
 * third-party pay info a pay result request carries (none by default).
 */
public abstract class BaseRequestData extends RequestData {

    public BaseRequestData(Context context) {
        super(context);
    }

    @Override
    public MrRequestMap buildRequestParams() {
        return super.buildRequestParams();
    }

    public ThirdPayInfo getThirdPayInfo() {
        return null;
    }
}
