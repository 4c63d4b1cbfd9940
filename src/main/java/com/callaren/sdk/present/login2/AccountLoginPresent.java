/*
 * Sends a username and password as a LoginRequest of type "user" through LoginModel and, on
 * success, saves the credentials and the returned uid to shared preferences, the local
 * multi-account list and the user-info database before telling the view. login keeps the account
 * and password in fields because onModelSuccess needs them once the model reports back to this
 * presenter. Every view call is guarded by isViewAttached, so the request and the local saves
 * still run after detachView. Success and failure are both reported under task type 1.
 */
package com.callaren.sdk.present.login2;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.LoginRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.login.LoginModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.LocalAccounts;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseView;

/**
 * 用户账号注册的present
 */
public class AccountLoginPresent implements MrBasePresent {
    private MrBaseView view;
    private Context context;

    private MrBaseModel model;// 注册的model
    /**
     * Kept from the last login call so onModelSuccess saves the credentials that were sent; a
     * second login before the first returns overwrites them.
     */
    private String username;//用以绑定数据库
    private String password;

    public AccountLoginPresent(Context context) {
        this.context = context;
    }

    public void login(String account, String password) {
        this.username = account;
        this.password = password;
        if (isViewAttached()) {
            view.showLoading();
        }

        // The last argument is empty here; PhoneRegisterPresent passes the verification code in
        // that position with type "phone".
        LoginRequest request = new LoginRequest(context, account, password, "user", "");
        // Each call replaces the model, so cancelTask can only reach the most recent request.
        model = new LoginModel(context, this, request);
        model.executeTask();
    }

    @Override
    public void attachView(MrBaseView view) {
        this.view = view;
    }

    @Override
    public void cancelTask(int taskType) {
        boolean hasTask = false;
        if (model != null) {
            // hasTask stays false when no login was started or the model reports nothing to
            // cancel, and then no cancel error is sent.
            hasTask = model.cancelTask();
        }
        if (isViewAttached() && hasTask) {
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
        MrLogger.d("Login Model(As an account register model) on fail");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(1, e);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        MrLogger.d("Login Model(As an account register model) on success");
        // The cast expects LoginModel to deliver a ResponseLoginData; any other ResponseData
        // subtype throws ClassCastException here.
        ResponseLoginData rData = (ResponseLoginData) data;
        String uid = rData.getUid();


        SharedPreferenceUtil.putUsername(context, username);
        SharedPreferenceUtil.putPassword(context, password);
        // Stores an empty phone, replacing any phone saved by an earlier phone registration.
        SharedPreferenceUtil.putPhone(context, "");
        SharedPreferenceUtil.putUserId(context, uid);

        //保存用户到多用户账号本地上面
        SharedPreferenceUtil.putAccounts(context, new LocalAccounts.Account(username, password));
        //将用户填写注册信息保存至数据库中以便后续读取
        MrUserInfoDbHelper.AccountInfoEntity entity = new MrUserInfoDbHelper.AccountInfoEntity(uid, username, "", password);
        new MrUserInfoDbHelper(context).insertAccountInfo(entity);

        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentSuccess(1, data);
        }
    }
}
