/*
 * Runs four login flows, each through its own model that calls back into this presenter: username
 * and password (task 1), guest (task 2), passwordless by phone (task 3) and verification code
 * request (task 4). Each starter sets currentTask before executing. onModelSuccess branches on
 * currentTask to decide what to persist through SharedPreferenceUtil and the user database before
 * telling the view. An attached view receives loading, success and error notices keyed by
 * currentTask, and cancelTask stops the matching model.
 */
package com.callaren.sdk.present.login2;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.FreeLoginRequest;
import com.callaren.sdk.entity.request.GuestLoginRequest;
import com.callaren.sdk.entity.request.QuickLoginRequest;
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
 * 登录模块的MVP的Present类
 * 1、我们Present类中，需要：
 * （1）弹出loading；
 * （2）在Model执行耗时操作时，监听后台任务，接受Model的回调，
 * （3）将结果返回给View,View进行界面的显示与跳转。
 * 2、Present类必须实现MrBasePresent的所有方法。
 */
public class MrLoginPresent implements MrBasePresent {

    private Context mCtx;
    private MrBaseView mMrBaseView;
    private MrBaseModel mR2LoginModel;
    private MrBaseModel mR2GuestLoginModel;
    private MrBaseModel mFreeLoginModel;
    private MrBaseModel mR2CodeModel;
    // 当前执行的用户登录的任务
    private int currentTask;
    private String username;
    /**
     * Kept from login() because the task 1 success branch stores it. The response is read only for
     * uid, username and phone.
     */
    private String password;


    public MrLoginPresent(Context context) {
        mCtx = context;
    }

    @Override
    public void attachView(MrBaseView mrBaseView) {
        this.mMrBaseView = mrBaseView;
    }

    @Override
    public void detachView(MrBaseView mrBaseView) {
        this.mMrBaseView = null;
    }

    @Override
    public void cancelTask(int taskId) {
        boolean res = false;
        switch (taskId) {
            case 1:
                MrLogger.d("user cancel the username login task");
                if (mR2LoginModel != null) {
                    res = mR2LoginModel.cancelTask();
                }
                break;

            case 2:
                MrLogger.d("user cancel the guest login task");
                if (mR2GuestLoginModel != null) {
                    res = mR2GuestLoginModel.cancelTask();
                }
                break;
            case 3:
                MrLogger.d("user cancel the free login task");
                if (mFreeLoginModel != null) {
                    res = mFreeLoginModel.cancelTask();
                }
                break;
            case 4:
                MrLogger.d("user cancel the require code task");
                if (mR2CodeModel != null) {
                    res = mR2CodeModel.cancelTask();
                }
                break;
            default:
                break;
        }

        // Only a cancellation that the model confirms is reported, as CANCEL_ERROR under the id
        // passed in.
        if (isViewAttached() && res) {
            mMrBaseView.onPresentError(taskId, MrConstants.CANCEL_ERROR);
        }
    }

    @Override
    public boolean isViewAttached() {
        return mMrBaseView != null;
    }

    /**
     * 登录任务成功后的回调
     *
     * @param responseData
     */
    @Override
    public void onModelSuccess(ResponseData responseData) {
        // The code request returns no login data, so it skips the cast to ResponseLoginData and
        // all local storage.
        if (currentTask == 4) {
            MrLogger.d("Get Code Model on success");
            if (isViewAttached()) {
                mMrBaseView.dismissLoading();
                mMrBaseView.onPresentSuccess(currentTask, responseData);
            }
        } else {
            MrLogger.d("Login Model on success");
            ResponseLoginData data = (ResponseLoginData) responseData;

            String uid = data.getUid();
            String username = data.getUsername();
            String phone = data.getPhone();
            // 当前任务是正常的账号登录
            if (currentTask == 1) {
                SharedPreferenceUtil.putUserId(mCtx, uid);
                SharedPreferenceUtil.putUsername(mCtx, username);
                SharedPreferenceUtil.putPassword(mCtx, password);
                // With no phone, the account list keeps the username and the stored phone is
                // cleared. With a phone, e.g. user "abc" bound to a number, the "abc" entry is
                // removed and one keyed by the phone is added, so the saved list shows the phone
                // instead.
                if (TextUtils.isEmpty(phone)) {
                    SharedPreferenceUtil.putAccounts(mCtx, new LocalAccounts.Account(username, password));
                    SharedPreferenceUtil.putPhone(mCtx, "");
                } else {
                    SharedPreferenceUtil.deleteAccount(mCtx, new LocalAccounts.Account(username, password));
                    SharedPreferenceUtil.putAccounts(mCtx, new LocalAccounts.Account(phone, password));
                    SharedPreferenceUtil.putPhone(mCtx, phone);
                }


                // 把数据写入数据库
                MrUserInfoDbHelper.AccountInfoEntity entity = new MrUserInfoDbHelper.AccountInfoEntity(uid, username, phone, password);
                new MrUserInfoDbHelper(mCtx).insertAccountInfo(entity);
            } else if (currentTask == 2) {
                SharedPreferenceUtil.putUserId(mCtx, uid);
                SharedPreferenceUtil.putUsername(mCtx, "");
                SharedPreferenceUtil.putPhone(mCtx, "");
                SharedPreferenceUtil.putPassword(mCtx, "");

            } else if (currentTask == 3) {
                SharedPreferenceUtil.putUserId(mCtx, uid);
                SharedPreferenceUtil.putUsername(mCtx, username);
                SharedPreferenceUtil.putPhone(mCtx, username);
            }
            // The view hears of success only after the local writes, so it can read the new
            // values.
            if (isViewAttached()) {
                mMrBaseView.dismissLoading();
                mMrBaseView.onPresentSuccess(currentTask, responseData);
            }
        }

    }

    /**
     * 登录任务失败后的回调
     *
     * @param error
     */
    @Override
    public void onModelFail(MrError error) {
        MrLogger.d("Login Model on fail");
        if (isViewAttached()) {
            mMrBaseView.dismissLoading();
            mMrBaseView.onPresentError(currentTask, error);
        }
    }

    /**
     * 用户名登录
     */
    public void login(String userName, String pass) {
        // The only starter that records credentials; they feed the task 1 branch of
        // onModelSuccess.
        currentTask = 1;
        username = userName;
        password = pass;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }
        // 将参数设置到请求类中
        QuickLoginRequest loginRequest = new QuickLoginRequest(mCtx, userName, pass);
        mR2LoginModel = new LoginModel(mCtx, this, loginRequest);
        mR2LoginModel.executeTask();
    }

    /**
     * 免密登录
     */
    public void freeLogin(String phone, String code) {
        // MrGetphonePresent calls this with a decrypted number and an empty code. The phone is not
        // kept here, because task 3 takes its stored values from the response.
        currentTask = 3;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }
        FreeLoginRequest loginRequest = new FreeLoginRequest(mCtx, phone, code);
        mFreeLoginModel = new LoginModel(mCtx, this, loginRequest);
        mFreeLoginModel.executeTask();
    }

    /**
     * 请求验证码
     *
     * @param phone
     */
    public void doRequireCode(String phone) {
        // Uses the LOGIN code type, whereas MrBindPresent asks for the BIND type.
        currentTask = 4;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }

        RequestCodeData requestCodeData = new RequestCodeData(mCtx, phone, RequestCodeData.Type.LOGIN);
        mR2CodeModel = new RequireCodeModel(this, requestCodeData);
        mR2CodeModel.executeTask();

    }

    // 游客登录
    public void guestLogin() {
        currentTask = 2;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }
        // Sends no credentials; the request is built from the context alone.
        GuestLoginRequest loginRequest = new GuestLoginRequest(mCtx);
        mR2GuestLoginModel = new LoginModel(mCtx, this, loginRequest);
        mR2GuestLoginModel.executeTask();
    }

}
