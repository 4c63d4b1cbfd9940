/*
 * Passes the answer of the third-party pay model straight to the callback, with no caching or
 * checks; the view hooks do nothing, and isViewAttached always returns false.
 */
package com.callaren.common.present.pay;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

/**
 * Third-party pay steps with the SDK server: hands the model's answer to the callback.
 */
public class MrThirdPayPresent implements MrBasePresent {
    private MrCallback<ResponseData> callback;

    public MrThirdPayPresent(MrCallback<ResponseData> callback) {
        this.callback = callback;
    }

    @Override
    public void attachView(MrBaseView view) {

    }

    @Override
    public void detachView(MrBaseView view) {

    }

    @Override
    public void cancelTask(int taskId) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        // The ResponseData is forwarded uncast, so the callback has to cast it to the response
        // type its request produces, such as ThirdResponsePayData.
        callback.onSuccess(data);
    }

    @Override
    public void onModelFail(MrError error) {
        callback.onFail(error);
    }
}
