/*
 * Presenter for phone binding. sendBindCode and bind each set requestCode, build a request from
 * the stored context, put a new model into the single model field and execute it. The model
 * reports back through onModelSuccess or onModelFail, which forward the result to the attached
 * view tagged with requestCode.
 */
package com.callaren.sdk.present.bindphone;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.BindPhoneCodeRequest;
import com.callaren.sdk.entity.request.BindPhoneRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.bindphone.BindPhoneModel;
import com.callaren.sdk.model.bindphone.AccountLoginModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

/**
 * Sends the phone-binding code and binds the phone with one model slot. requestCode records which
 * call is in flight, so only the result of the most recent call is reported correctly.
 */
public class AccountPresent implements MrBasePresent {

    /**
     * 发送绑定验证码
     */
    public static final int CODE_SEND_BIND_CODE = 4000;
    /**
     * 绑定
     */
    public static final int CODE_BIND = 4001;

    /**
     * 请求码
     */
    private int requestCode;

    private Context context;

    private MrBaseView view;

    private MrBaseModel model;

    public AccountPresent(Context context) {
        this.context = context;
    }

    /**
     * 发送绑定验证码
     */
    public void sendBindCode(String uid, String phone) {
        // requestCode is set before the task runs so the callback, which reads the field, tags the
        // result with this call's code.
        this.requestCode = CODE_SEND_BIND_CODE;
        BindPhoneCodeRequest request = new BindPhoneCodeRequest(context, uid, phone);
        // Sending the code uses AccountLoginModel while binding uses BindPhoneModel. Each call
        // overwrites the model field and nothing here cancels the previous model.
        model = new AccountLoginModel(this, request);
        model.executeTask();
    }

    /**
     * 绑定
     */
    public void bind(String uid, String phone, String authCode) {
        this.requestCode = CODE_BIND;
        BindPhoneRequest request = new BindPhoneRequest(context, uid, phone, authCode);
        model = new BindPhoneModel(this, request);
        model.executeTask();
    }

    @Override
    public void attachView(MrBaseView view) {
        this.view = view;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void detachView(MrBaseView view) {
        // The argument is ignored; whatever view is attached is cleared.
        if (this.view != null) {
            this.view = null;
        }
    }

    /**
     * Cancelling is a no-op, so a running model still calls back later.
     */
    @Override
    public void cancelTask(int requestCode) {

    }

    @Override
    public void onModelSuccess(ResponseData data) {
        // A result that arrives after detachView is dropped.
        if (!isViewAttached()) {
            return;
        }
        // Before any request, requestCode is 0, which matches neither code, so nothing is
        // reported.
        if (requestCode == CODE_SEND_BIND_CODE) {
            view.onPresentSuccess(CODE_SEND_BIND_CODE, data);
        } else if (requestCode == CODE_BIND) {
            view.onPresentSuccess(CODE_BIND, data);
        }
    }

    @Override
    public void onModelFail(MrError error) {
        // Failures follow the same rules as successes: they are dropped while detached and tagged
        // with the latest requestCode.
        if (!isViewAttached()) {
            return;
        }
        if (requestCode == CODE_SEND_BIND_CODE) {
            view.onPresentError(CODE_SEND_BIND_CODE, error);
        } else if (requestCode == CODE_BIND) {
            view.onPresentError(CODE_BIND, error);
        }
    }
}
