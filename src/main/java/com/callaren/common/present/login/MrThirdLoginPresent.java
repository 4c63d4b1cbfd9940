/*
 * Receives the result of the third-party login model. On success it saves the SDK uid and username
 * in SharedPreferences, caches the uid and the logged-in state in DataCacheHandler, and only then
 * calls the platform callback. On failure it logs and forwards the MrError. The view hooks do
 * nothing, and isViewAttached always returns false.
 */
package com.callaren.common.present.login;

import android.content.Context;

import com.callaren.common.entity.response.ThirdResponseLoginData;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseView;

/**
 * Third-party login: keeps the SDK account the server gave as the logged-in one, then hands the
 * answer to the platform's callback.
 */
public class MrThirdLoginPresent implements MrBasePresent {
    private Context context;
    private MrCallback<ThirdResponseLoginData> callback;

    public MrThirdLoginPresent(Context context, MrCallback<ThirdResponseLoginData> callback) {
        this.context = context;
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
        // Assumes the model produces ThirdResponseLoginData; any other ResponseData type throws
        // ClassCastException here.
        ThirdResponseLoginData loginData = (ThirdResponseLoginData) data;
        MrLogger.d("third login success, uid: " + loginData.getUid());
        SharedPreferenceUtil.putUserId(context, loginData.getUid());
        SharedPreferenceUtil.putUsername(context, loginData.getUsername());
        DataCacheHandler.setUserid(loginData.getUid());
        // The cache and preferences are written before the callback runs, so the platform code it
        // calls already sees this uid as logged in.
        DataCacheHandler.userLoginSuccess();
        callback.onSuccess(loginData);
    }

    @Override
    public void onModelFail(MrError error) {
        MrLogger.d("third login fail: " + error);
        callback.onFail(error);
    }
}
