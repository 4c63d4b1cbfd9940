/*
 * Guest auto-login built on LoadingPresent, whose load method runs the model returned here.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.sdk.entity.request.GuestLoginRequest;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.model.login.LoginModel;

/**
 * 自动登录Present
 */

public class AutoLoginPresent extends LoadingPresent {
    public AutoLoginPresent(Context context) {
        super(context);
    }

    @Override
    protected MrViewModel createViewModel() {
        // A new LoginModel with a fresh GuestLoginRequest is built on every load call.
        return new LoginModel(context, this, new GuestLoginRequest(context));
    }
}
