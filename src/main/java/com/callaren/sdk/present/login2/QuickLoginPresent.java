/*
 * Sends a QuickLoginRequest with a username and password through LoginModel and, on success, saves
 * only the username to shared preferences before passing the response to the view. Unlike the
 * other login presenters it stores no password, uid or database row. Every view call is guarded by
 * isViewAttached, so detaching the view keeps the callbacks from reaching it but does not stop the
 * request or the username save.
 */
package com.callaren.sdk.present.login2;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.QuickLoginRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.login.LoginModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseView;

public class QuickLoginPresent implements MrBasePresent {
    private MrBaseView view;
    private Context context;
    private MrBaseModel loginModel;
    /**
     * Remembered from login so onModelSuccess can store it; the password is not kept.
     */
    private String username;

    public QuickLoginPresent(Context context) {
        this.context = context;
    }

    public void login(String username, String password) {
        this.username = username;
        if (isViewAttached()) {
            view.showLoading();
        }

        QuickLoginRequest request = new QuickLoginRequest(context, username, password);
        // Replacing loginModel means cancelTask reaches only the latest login.
        loginModel = new LoginModel(context, this, request);
        loginModel.executeTask();
    }

    @Override
    public void attachView(MrBaseView view) {
        this.view = view;
    }

    @Override
    public void cancelTask(int taskType) {
        // hasTask is true only when a model exists and its cancelTask returns true; only then is
        // the view told.
        boolean hasTask = false;
        if (loginModel != null) {
            hasTask = loginModel.cancelTask();
        }
        if (isViewAttached() && hasTask) {
            view.onPresentError(taskType, MrConstants.CANCEL_ERROR);
        }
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
    public void onModelFail(MrError e) {
        MrLogger.d("Login Model on fail");
        if (isViewAttached()) {
            view.dismissLoading();
            // Failures always use task type 1, while a cancel is reported under the type passed to
            // cancelTask.
            view.onPresentError(1, e);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        MrLogger.d("Login Model on success");
        // Runs whether or not a view is attached, and before the view hears of the success.
        SharedPreferenceUtil.putUsername(context, username);

        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentSuccess(1, data);
        }
    }
}
