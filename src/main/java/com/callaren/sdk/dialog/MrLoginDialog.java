/*
 * Login dialog that acts as a host for several login-related screens: account login, code login,
 * registration, password recovery, phone registration and terms. Each screen is a layout object
 * created lazily on first use and kept for later switches, so its state survives switching back
 * and forth. The screens call back into callbackOnSuccess or callbackOnCancel to report the result
 * and close.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.view.login.MrAccountLoginLayout;
import com.callaren.sdk.view.login.MrAccountRegisterLayout;
import com.callaren.sdk.view.login.MrCodeLoginLayout;
import com.callaren.sdk.view.login.MrFindPwdLayout;
import com.callaren.sdk.view.login.MrLoginLayout;
import com.callaren.sdk.view.login.MrPhoneRegisterLayout;
import com.callaren.sdk.view.login.MrTermsLayout;

public class MrLoginDialog extends MrBaseDialog {
    private MrCodeLoginLayout mrCodeLoginLayout;

    private Activity mAct;
    private MrCallback<ResponseLoginData> mCallback;

    // 账号登录
    private MrAccountLoginLayout mR2AccountLoginLayout;
    private MrAccountRegisterLayout mR2AccountRegisterLayout;
    private MrFindPwdLayout mR2FindPwdLayout;
    private MrLoginLayout mR2LoginLayout;
    private MrPhoneRegisterLayout mR2PhoneRegisterLayout;
    private MrTermsLayout mR2TermsLayout;

    /**
     * The first screen is chosen during construction, so the dialog is ready before show() is
     * called.
     */
    public MrLoginDialog(Activity act, MrCallback<ResponseLoginData> callback) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mAct = act;
        this.mCallback = callback;
        init();
    }

    private void init() {
        // Only when the login-open flag is set and the platform metadata equals one specific value
        // does the account-login screen come first. Every other case starts on the standard login
        // screen with no username.
        if (DataCacheHandler.isLoginOpen()) {
            if (MetadataHelper.getMrPlatform(mAct).equals("tencent")) {
                displayR2AccountLogin();
            } else {
                displayR2Login("");
            }
        } else {
            displayR2Login("");
        }
    }

    /**
     * The back key is ignored, so the dialog ends only through one of the callback methods.
     */
    @Override
    public void onBackPressed() {
        // 该对话框按返回键不做处理
    }

    /**
     * Cancellation is reported as a failure carrying CANCEL_ERROR.
     */
    public void callbackOnCancel() {
        if (mCallback != null) {
            mCallback.onFail(MrConstants.CANCEL_ERROR);
        }
        dismiss();
    }

    public void callbackOnSuccess(ResponseLoginData data) {
        if (mCallback != null) {
            mCallback.onSuccess(data);
        }
        dismiss();
    }

    public void displayCodeLogin() {
        if (mrCodeLoginLayout == null) {
            mrCodeLoginLayout = new MrCodeLoginLayout(this, mAct);
        }
        mrCodeLoginLayout.init();
    }

    public void displayR2AccountLogin() {
        if (mR2AccountLoginLayout == null) {
            mR2AccountLoginLayout = new MrAccountLoginLayout(this, mAct);
        }
        mR2AccountLoginLayout.init();
    }

    public void displayR2AccountRegister() {
        if (mR2AccountRegisterLayout == null) {
            mR2AccountRegisterLayout = new MrAccountRegisterLayout(this, mAct);
        }
        mR2AccountRegisterLayout.init();
    }

    public void displayR2FindPwd() {
        if (mR2FindPwdLayout == null) {
            mR2FindPwdLayout = new MrFindPwdLayout(this, mAct);
        }
        mR2FindPwdLayout.init();
    }

    /**
     * Each call overwrites the prefilled username and always clears the password, even when the
     * layout already existed. For example, displayR2Login("") shows empty fields.
     */
    public void displayR2Login(String accountName) {
        if (mR2LoginLayout == null) {
            mR2LoginLayout = new MrLoginLayout(this, mAct);
        }

        mR2LoginLayout.setPopulatedUsername(accountName);
        mR2LoginLayout.setPopulatedPassword("");

        mR2LoginLayout.init();
    }

    public void displayR2PhoneRegister() {
        if (mR2PhoneRegisterLayout == null) {
            mR2PhoneRegisterLayout = new MrPhoneRegisterLayout(this, mAct);
        }
        mR2PhoneRegisterLayout.init();
    }

    /**
     * The flag must be set before init, and startUp runs after init, on every call.
     */
    public void displayR2Terms(String flag) {
        if (mR2TermsLayout == null) {
            mR2TermsLayout = new MrTermsLayout(this, mAct);
        }

        mR2TermsLayout.setFlag(flag);
        mR2TermsLayout.init();
        mR2TermsLayout.startUp();
    }
}
