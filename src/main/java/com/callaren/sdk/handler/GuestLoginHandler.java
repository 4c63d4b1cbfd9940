/*
 * Starts a login from an activity: if a stored login token exists, it hands off to the token login
 * flow, otherwise it runs an automatic guest login behind a loading view. Both paths report
 * through the same callback.
 */
package com.callaren.sdk.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.present.login.AutoLoginPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.view.loading.MrLoadingLayout;

public class GuestLoginHandler {

	public static void doGuestLogin(Activity activity, MrCallback<ResponseLoginData> callback) {

		MrLogger.d("GuestLoginHandler doGuestLogin() is called");

		// A token that is either null or empty counts as absent, so only a non-empty stored token
		// takes the token login path.
		if (!TextUtils.isEmpty(MrLoginTokenUtil.getLoginToken(activity.getApplicationContext()))) {
			MrLogger.d("Execute Token Login");

			TokenLoginHandler.doTokenLogin(activity, callback);

		} else {

			MrLogger.d("Execute Guest Login");

			// The loading layout runs the presenter and delivers its result to the callback; the
			// presenter gets the application context rather than the activity.
			MrLoadingLayout<ResponseLoginData> loader = new MrLoadingLayout<ResponseLoginData>(activity);

			AutoLoginPresent autoLoginPresent = new AutoLoginPresent(activity.getApplicationContext());

			loader.startUp(autoLoginPresent, callback);
		}
	}
}
