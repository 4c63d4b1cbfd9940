/*
 * Handles the session result with no view. On success it casts the data to UserSessionResponse,
 * stores it as the SDK config in DataCacheHandler and calls the callback. Failures are passed to
 * the callback unchanged. The view methods are no-ops and isViewAttached is always false.
 */
package com.callaren.sdk.present.session;

import android.content.Context;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.UserSessionResponse;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class SessionPresent implements MrBasePresent {
    private Context context;
    private MrCallback<Void> callback;

    public SessionPresent(Context context, MrCallback<Void> callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void attachView(MrBaseView view) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void detachView(MrBaseView view) {

    }

    @Override
    public void cancelTask(int requestCode) {

    }

    @Override
    public void onModelSuccess(ResponseData data) {
        // The cast requires a UserSessionResponse. The config is cached before the callback runs,
        // so code in onSuccess can read it.
        DataCacheHandler.setSdkConfig((UserSessionResponse) data);

        // The callback is typed Void, so null is the only result passed.
        callback.onSuccess(null);
    }

    @Override
    public void onModelFail(MrError error) {
        // On failure nothing is cached and the error goes to the caller as is.
        callback.onFail(error);
    }
}
