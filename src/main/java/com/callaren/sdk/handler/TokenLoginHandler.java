/*
 * Starts a token login by creating a loading layout on the given activity and handing it a
 * TokenLoginPresent together with the caller's callback.
 */
package com.callaren.sdk.handler;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.present.login.TokenLoginPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.view.loading.MrLoadingLayout;

public class TokenLoginHandler {

	/** 用保存的登录令牌登录（显示加载框） */
	public static void doTokenLogin(Activity activity, MrCallback<ResponseLoginData> callback) {
		MrLogger.d("TokenLoginHandler doTokenLogin() is called");
		MrLoadingLayout<ResponseLoginData> loader = new MrLoadingLayout<ResponseLoginData>(activity);
		// The present gets the application context rather than the activity itself.
		loader.startUp(new TokenLoginPresent(activity.getApplicationContext()), callback);
	}
}
