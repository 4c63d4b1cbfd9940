/*
 * Password login whose credentials are fixed when the presenter is created. Each load builds a
 * PasswordLoginRequest from them.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.sdk.entity.request.PasswordLoginRequest;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.model.login.PasswordLoginModel;

/**
 * 简单密码登录
 */

public class PasswordLoginPresent extends LoadingPresent {
    /**
     * 用户名
     */
    private String username;
    /**
     * 密码
     */
    private String password;

    public PasswordLoginPresent(Context context, String username, String password) {
        super(context);
        this.username = username;
        this.password = password;
    }

    @Override
    protected MrViewModel createViewModel() {
        // The same stored username and password are sent on every load; new credentials need a new
        // presenter.
        return new PasswordLoginModel(this, new PasswordLoginRequest(context, username, password));
    }
}
