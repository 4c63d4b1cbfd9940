package com.callaren.sdk.model;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;

/**
 * Model 基类接口
 */
public interface MrBaseModel {
    /**
     * Starts the request. The outcome arrives through onOpSuccess or onOpFail.
     */
    void executeTask();

    /**
     * @return true when a running task was cancelled
     */
    boolean cancelTask();

    void onOpSuccess(ResponseData data);

    void onOpFail(MrError error);
}
