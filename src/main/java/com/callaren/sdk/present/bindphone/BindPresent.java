/*
 * Presenter that asks for the phone bound to a uid. queryBindPhone builds a request, stores a new
 * BindPhoneModel and executes it. The model's callbacks forward the outcome to the attached view,
 * if there is one.
 */
package com.callaren.sdk.present.bindphone;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.GetBindPhoneRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.bindphone.BindPhoneModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

/**
 * Queries the phone bound to an account. Results are always reported under CODE_QUERY_BIND_PHONE.
 */
public class BindPresent implements MrBasePresent {

    /**
     * 查询绑定手机
     */
    public static final int CODE_QUERY_BIND_PHONE = 4002;

    private Context context;

    private MrBaseModel model;

    private MrBaseView view;

    public BindPresent(Context context) {
        this.context = context;
    }

    /**
     * 查询绑定手机
     */
    public void queryBindPhone(String uid) {
        // Each query replaces the stored model; an earlier one is not cancelled and may still call
        // back.
        GetBindPhoneRequest request = new GetBindPhoneRequest(context, uid);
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
        // The argument is ignored; the current view is cleared whichever view is passed.
        if (this.view != null) {
            this.view = null;
        }
    }

    /**
     * No-op: a task in flight cannot be stopped through this presenter.
     */
    @Override
    public void cancelTask(int requestCode) {

    }

    @Override
    public void onModelSuccess(ResponseData data) {
        // A result arriving while no view is attached is discarded rather than queued.
        if (isViewAttached()) {
            view.onPresentSuccess(CODE_QUERY_BIND_PHONE, data);
        }
    }

    @Override
    public void onModelFail(MrError error) {
        if (isViewAttached()) {
            view.onPresentError(CODE_QUERY_BIND_PHONE, error);
        }
    }
}
