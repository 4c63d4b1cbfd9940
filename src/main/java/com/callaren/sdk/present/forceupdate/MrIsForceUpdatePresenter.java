/*
 * Asks the server whether the app must be updated and reports the answer through a boolean
 * callback. doIsneedUpdate builds a request from the stored context and runs a model that calls
 * back onModelSuccess or onModelFail on this presenter. The view hooks are empty, so results go
 * only to the callback. When the response type is 1, an update dialog is queued before the
 * callback receives true.
 */
package com.callaren.sdk.present.forceupdate;

import android.app.Activity;
import android.content.Context;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrUpdateAPKDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.ForceUpdateRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseForceUpdateData;
import com.callaren.sdk.handler.DialogManager;
import com.callaren.sdk.model.forceupdate.ForceUpdateModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class MrIsForceUpdatePresenter implements MrBasePresent {


    /**
     * Must be an Activity whenever the response type is 1, because onModelSuccess casts it to
     * build the update dialog.
     */
    private Context mCtx;
    private MrCallback<Boolean> mrCallback;

    public MrIsForceUpdatePresenter(Context context, MrCallback<Boolean> mrCallback){
        this.mCtx = context;
        this.mrCallback = mrCallback;
    }

    public void doIsneedUpdate(){
        ForceUpdateRequest forceUpdateRequest = new ForceUpdateRequest(mCtx);
        ForceUpdateModel forceUpdateModel = new ForceUpdateModel(this, forceUpdateRequest);
        forceUpdateModel.executeTask();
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
    public void onModelSuccess(ResponseData response) {

        ResponseForceUpdateData forceUpdateData = (ResponseForceUpdateData)response;

        // Only type 1 counts as a forced update. Every other value, e.g. 0 or 2, reports false and
        // shows no dialog.
        if (forceUpdateData.getForceUpdateType() == 1){
            DialogManager.getInstance().addDialog(new MrUpdateAPKDialog((Activity) mCtx,response));
            mrCallback.onSuccess(true);
        } else {
            mrCallback.onSuccess(false);
        }
    }

    @Override
    public void onModelFail(MrError error) {
        mrCallback.onFail(error);
    }
}
