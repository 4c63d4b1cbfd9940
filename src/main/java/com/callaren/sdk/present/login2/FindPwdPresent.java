/*
 * Drives a two-step password reset: requireCode asks for a verification code of type PWD for a
 * phone, then findPassword sends the username, code and new password through FindPwdModel. Both
 * steps share one taskType field, set to 11 or 12 when each starts, and the model callbacks use it
 * to tag their results, so a result is reported under whichever step was started last. After a
 * successful reset the new password is written to the local account list and, when the reset
 * account matches the stored phone, to shared preferences and the user-info database as well.
 */
package com.callaren.sdk.present.login2;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.FindPasswordRequest;
import com.callaren.sdk.entity.request.RequestCodeData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.login.FindPwdModel;
import com.callaren.sdk.model.login.RequireCodeModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.LocalAccounts;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseView;

/**
 * 找回密码界面与present通信的接口
 */
public class FindPwdPresent implements MrBasePresent {
    private MrBaseView view;
    private Context context;
    private MrBaseModel findPwdModel;
    private MrBaseModel requireCodeModel;

    private String username;
    private String password;
    /**
     * Type of the most recently started task; onModelSuccess checks it to decide whether any local
     * data changes.
     */
    private int taskType;

    public FindPwdPresent(Context context) {
        this.context = context;
    }

    public void requireCode(String phone) {
        taskType = 11;
        if (isViewAttached()) {
            view.showLoading();
        }
        RequestCodeData data = new RequestCodeData(context, phone, RequestCodeData.Type.PWD);
        // Each call makes a new model, so cancelTask(11) can only cancel the latest code request.
        requireCodeModel = new RequireCodeModel(this, data);
        requireCodeModel.executeTask();
    }

    public void findPassword(String username, String code, String newPassword) {
        taskType = 12;
        this.username = username;
        // Kept so onModelSuccess saves the same password that was sent to the server.
        this.password = newPassword;
        if (isViewAttached()) {
            view.showLoading();
        }
        FindPasswordRequest request = new FindPasswordRequest(context, username, newPassword, code);
        findPwdModel = new FindPwdModel(this, request);
        findPwdModel.executeTask();
    }

    @Override
    public void attachView(MrBaseView view) {
        this.view = view;
    }

    @Override
    public void cancelTask(int taskType) {
        boolean hasTask = false;
        // The argument, not the taskType field, picks which model to cancel; values other than 11
        // and 12 cancel nothing.
        switch (taskType) {
            case 11:
                if (requireCodeModel != null) {
                    MrLogger.d("user cancel the require code task");
                    hasTask = requireCodeModel.cancelTask();
                }
                break;
            case 12:
                if (findPwdModel != null) {
                    MrLogger.d("user cancel the find pwd task");
                    hasTask = findPwdModel.cancelTask();
                }
                break;
            default:
                break;
        }
        // The cancel error is reported under the argument's task type.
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
        MrLogger.d("Find PWD MODEL on fail");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(taskType, e);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        MrLogger.d("Find PWD MODEL on success");
        // Example: with stored phone P, a reset for P takes the else branch and updates the stored
        // user, while a reset for Q only updates Q's entry in the account list. A finished code
        // request (11) skips both branches.
        if (taskType == 12 && !username.equals(SharedPreferenceUtil.getPhone(context))) {
            // The reset account (the typed phone) is not the stored user: only its saved password
            // changes.
            SharedPreferenceUtil.putAccounts(context, new LocalAccounts.Account(username, password));
        } else if (taskType == 12) {
            SharedPreferenceUtil.putPassword(context, password);

            String uid = SharedPreferenceUtil.getUserId(context);
            // This local shadows the username field, so from here on username is the stored name,
            // not the one typed for the reset.
            String username = SharedPreferenceUtil.getUsername(context);
            String phone = SharedPreferenceUtil.getPhone(context);
            // With no stored phone the account list is keyed by username; otherwise the username
            // entry is removed and the entry is saved under the phone.
            if (TextUtils.isEmpty(phone)) {
                SharedPreferenceUtil.putAccounts(context, new LocalAccounts.Account(username, password));
            } else {
                SharedPreferenceUtil.deleteAccount(context, new LocalAccounts.Account(username, password));
                SharedPreferenceUtil.putAccounts(context, new LocalAccounts.Account(phone, password));
            }

            // The database row is rebuilt from the stored uid, username and phone plus the new
            // password.
            MrUserInfoDbHelper.AccountInfoEntity entity = new MrUserInfoDbHelper.AccountInfoEntity(uid,
                    username,
                    phone,
                    password);

            new MrUserInfoDbHelper(context).insertAccountInfo(entity);
        }

        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentSuccess(taskType, data);
        }
    }
}
