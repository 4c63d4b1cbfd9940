/*
 * Login with the saved login token, run through LoadingPresent.load.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.sdk.entity.request.TokenLoginRequest;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.model.login.LoginModel;
import com.callaren.sdk.utils.MrLoginTokenUtil;

/**
 * 令牌登录
 */

public class TokenLoginPresent extends LoadingPresent {

    public TokenLoginPresent(Context context) {
        super(context);
    }

    @Override
    protected MrViewModel createViewModel() {
        // The token is read when the model is built, which happens on each load, so a token saved
        // after construction is still used.
        return new LoginModel(context, this, new TokenLoginRequest(context, MrLoginTokenUtil.getLoginToken(context)));
    }


}
