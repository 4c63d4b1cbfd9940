package com.callaren.sdk.present.realname;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RealNameRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.realname.RealNameModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.view.MrBaseView;

/**
 * 实名认证的present
 */
public class RealNamePresent implements MrBasePresent {
    private Context context;
    private MrBaseView view;
    private MrBaseModel model;

    public RealNamePresent(Context context) {
        this.context = context;
    }

    public void authenticate(String userid, String userName, String idNumber, String realName) {
        if (isViewAttached()) {
            view.showLoading();
        }
        model = new RealNameModel(this, new RealNameRequest(context, userid, userName, idNumber, realName));
        model.executeTask();
    }

    @Override
    public void attachView(MrBaseView view) {
        this.view = view;
    }

    @Override
    public void detachView(MrBaseView view) {
        this.view = null;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void cancelTask(int taskType) {
        if (model != null && model.cancelTask() && isViewAttached()) {
            view.onPresentError(taskType, MrConstants.CANCEL_ERROR);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        MrLogger.d("RealName Model on success");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentSuccess(1, data);
        }
    }

    @Override
    public void onModelFail(MrError error) {
        MrLogger.d("RealName Model on fail");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(1, error);
        }
    }
}
