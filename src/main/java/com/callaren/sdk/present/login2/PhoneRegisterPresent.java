/*
 * Handles phone registration in two steps: requireCode requests a code of type REGISTER, then
 * registerByPhone sends the phone, password and code as a "phone" LoginRequest through LoginModel.
 * The shared taskType field, set to 21 or 22 at the start of each step, tags the callbacks, so
 * results are reported under whichever step was started last. Only a successful 22 writes anything
 * locally: the uid and username from the response, together with the phone and password kept from
 * the call, go to shared preferences, the account list and the user-info database.
 */
package com.callaren.sdk.present.login2;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.LoginRequest;
import com.callaren.sdk.entity.request.RequestCodeData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.login.LoginModel;
import com.callaren.sdk.model.login.RequireCodeModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.LocalAccounts;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseView;

/**
 * 手机注册相关的present
 */
public class PhoneRegisterPresent implements MrBasePresent {
    private MrBaseView view;
    private Context context;

    private MrBaseModel phoneRegisterModel;
    private MrBaseModel requireCodeModel;

    private String phone;
    /**
     * Kept because onModelSuccess stores these submitted values rather than values taken from the
     * response.
     */
    private String password;
    private int taskType;

    public PhoneRegisterPresent(Context context) {
        this.context = context;
    }

    public void requireCode(String phone) {
        taskType = 21;
        if (isViewAttached()) {
            view.showLoading();
        }
        RequestCodeData data = new RequestCodeData(context, phone, RequestCodeData.Type.REGISTER);
        requireCodeModel = new RequireCodeModel(this, data);
        // Each call replaces requireCodeModel, so cancelTask(21) reaches only the latest code
        // request.
        requireCodeModel.executeTask();
    }

    public void registerByPhone(String phone, String password, String code) {
        taskType = 22;
        this.phone = phone;
        this.password = password;
        if (isViewAttached()) {
            view.showLoading();
        }

        // The verification code goes in the last argument, which AccountLoginPresent leaves empty.
        LoginRequest request = new LoginRequest(context, phone, password, "phone", code);
        phoneRegisterModel = new LoginModel(context, this, request);
        phoneRegisterModel.executeTask();
    }

    @Override
    public void attachView(MrBaseView view) {
        this.view = view;
    }

    @Override
    public void cancelTask(int taskType) {
        boolean hasTask = false;
        // The argument selects the model: 21 cancels the code request and 22 the registration;
        // other values do nothing.
        switch (taskType) {
            case 21:
                if (requireCodeModel != null) {
                    MrLogger.d("user cancel the require code task");
                    hasTask = requireCodeModel.cancelTask();
                }
                break;
            case 22:
                if (phoneRegisterModel != null) {
                    MrLogger.d("user cancel the phone register task");
                    hasTask = phoneRegisterModel.cancelTask();
                }
                break;
            default:
                break;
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
        MrLogger.d("FPhone Register MODEL on fail");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(taskType, e);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        MrLogger.d("Phone Register MODEL on success");
        // A successful code request (21) only dismisses loading and reports success; nothing is
        // saved.
        if (taskType == 22) {
            // The cast expects LoginModel to return a ResponseLoginData; any other subtype throws
            // ClassCastException.
            ResponseLoginData rData = (ResponseLoginData) data;
            String uid = rData.getUid();
            String username = rData.getUsername();

            //保存用户的相关信息至本地
            SharedPreferenceUtil.putUserId(context, uid);
            // Unlike AccountLoginPresent, the stored username comes from the response, not from
            // what the user typed.
            SharedPreferenceUtil.putUsername(context, username);
            // FindPwdPresent later compares a reset account against this stored phone to decide
            // which records it updates.
            SharedPreferenceUtil.putPhone(context, phone);
            SharedPreferenceUtil.putPassword(context, password);

            //保存用户到多用户账号本地上面
            SharedPreferenceUtil.putAccounts(context, new LocalAccounts.Account(phone, password));
            //将用户填写注册信息保存至数据库中以便后续读取
            MrUserInfoDbHelper.AccountInfoEntity entity = new MrUserInfoDbHelper.AccountInfoEntity(uid, username, phone, password);
            // The row holds the submitted password, so it matches the value in shared preferences
            // and the account list.
            new MrUserInfoDbHelper(context).insertAccountInfo(entity);
        }

        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentSuccess(taskType, data);
        }
    }
}
