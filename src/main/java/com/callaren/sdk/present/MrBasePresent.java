/*
 * Contract between views and models: a view attaches and detaches itself, models report back
 * through onModelSuccess or onModelFail, and tasks are cancelled by integer id.
 */
package com.callaren.sdk.present;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.view.MrBaseView;

/**
 * Present 基类接口
 */
public interface MrBasePresent {
    void attachView(MrBaseView view);

    void detachView(MrBaseView view);

    void cancelTask(int taskId);

    boolean isViewAttached();

    void onModelSuccess(ResponseData data);

    void onModelFail(MrError error);
}
