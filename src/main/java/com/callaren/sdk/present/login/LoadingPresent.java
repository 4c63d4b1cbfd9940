/*
 * Shared flow for presenters backed by a single MrViewModel. load shows the loading indicator,
 * asks the subclass for a new model and executes it. The model's callbacks hide the indicator and
 * report to the view under code 1. cancelTask cancels the model from the most recent load.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.view.MrBaseView;

/**
 * 接口统一逻辑处理
 */

public abstract class LoadingPresent implements MrBasePresent {
    protected Context context;
    private MrBaseView view;
    private MrViewModel model;

    public LoadingPresent(Context context) {
        this.context = context;
    }

    /**
     * load calls this on every run, so each load gets the model this method returns at that
     * moment.
     */
    protected abstract MrViewModel createViewModel();

    @Override
    public boolean isViewAttached() {
        return view != null;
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
    public void cancelTask(int requestCode) {
        // The requestCode argument is ignored and only the latest model is cancelled. Before the
        // first load, model is null and nothing happens. When the cancel succeeds, the view gets
        // CANCEL_ERROR under code 1 and dismissLoading is not called.
        if (model != null) {
            boolean result = model.cancelTask();
            // 取消任务，请求显示取消信息
            if (result && isViewAttached()) {
                view.onPresentError(1, MrConstants.CANCEL_ERROR);
            }
        }
    }

    public void load() {
        if (isViewAttached()) {
            // The indicator is shown before the model exists, so it is visible even if
            // createViewModel is slow.
            view.showLoading();
        }

        this.model = createViewModel();
        model.executeTask();
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        MrLogger.d("MrLoadingPresent onModelSuccess");
        // While detached, neither dismissLoading nor the result reaches the view.
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentSuccess(1, data);
        }
    }

    @Override
    public void onModelFail(MrError error) {
        MrLogger.d("MrLoadingPresent onModelFail");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(1, error);
        }
    }
}
