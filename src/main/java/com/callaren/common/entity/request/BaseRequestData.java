package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.common.entity.pojo.ThirdPayInfo;
import com.callaren.sdk.entity.request.RequestData;

/**
 * Base of the third-party platform requests; a pay result request carries its pay info.
 */
public abstract class BaseRequestData extends RequestData {

    public BaseRequestData(Context context) {
        super(context);
    }

    /**
     * This returns null unless a subclass overrides it, so callers must handle null.
     */
    public ThirdPayInfo getThirdPayInfo() {
        return null;
    }
}
