/*
 * Loads the terms of service by sending a ProtocolRequest through TermsModel and forwards the
 * result to the attached view under task type 1. loadTerms shows loading first, and both model
 * callbacks dismiss it before reporting success or error. Nothing is saved locally.
 */
package com.callaren.sdk.present.login2;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.ProtocolRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.login.TermsModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.view.MrBaseView;

/**
 * 用以与服务条款页面通信的接口
 */
public class TermsPresent implements MrBasePresent {
    private MrBaseView view;
    private Context context;
    private MrBaseModel termsModel;
    public TermsPresent(Context context){
        this.context = context;
    }

    public void loadTerms(){
        if(isViewAttached()){
            view.showLoading();
        }
        // Each call builds a new model, so cancelTask acts only on the most recent load.
        termsModel = new TermsModel(this, new ProtocolRequest(context));
        termsModel.executeTask();
    }

    @Override
    public void attachView(MrBaseView view) {
        this.view = view;
    }

    @Override
    public void cancelTask(int taskType) {
        boolean hasTask = false;
        // No cancel error is sent if loadTerms was never called or the model reports nothing to
        // cancel.
        if(termsModel != null){
            hasTask = termsModel.cancelTask();
        }
        if(isViewAttached() && hasTask){
            view.onPresentError(taskType, MrConstants.CANCEL_ERROR);
        }
    }

    @Override
    public void detachView(MrBaseView view) {
        // The argument is ignored; whatever view is attached is cleared.
        this.view = null;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void onModelFail(MrError e) {
        MrLogger.d("Terms Model on fail");
        if(isViewAttached()){
            view.dismissLoading();
            // The error goes out under type 1 whatever was passed to an earlier cancelTask.
            view.onPresentError(1, e);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        MrLogger.d("Terms Model on success");
        if(isViewAttached()){
            view.dismissLoading();
            view.onPresentSuccess(1, data);
        }
    }
}
