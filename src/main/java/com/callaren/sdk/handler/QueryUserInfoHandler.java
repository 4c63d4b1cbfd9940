/*
 * Looks up an account's info by running the password login presenter with the given username and
 * password. The lookup runs behind a loading view, and the loading layout passes the result to the
 * callback.
 */
package com.callaren.sdk.handler;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.response.UserInfoResponse;
import com.callaren.sdk.present.login.PasswordLoginPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.view.loading.MrLoadingLayout;

public class QueryUserInfoHandler {

	// 查询指定账号的信息
	public static void queryUserInfo(Activity activity, String username, String password, MrCallback<UserInfoResponse> callback) {
		MrLogger.d("QueryUserInfoHandler doQueryUserInfo() is called");

		MrLoadingLayout<UserInfoResponse> loader = new MrLoadingLayout<UserInfoResponse>(activity);
		PasswordLoginPresent present = new PasswordLoginPresent(activity.getApplicationContext(), username, password);
		loader.startUp(present, callback);
	}
}
