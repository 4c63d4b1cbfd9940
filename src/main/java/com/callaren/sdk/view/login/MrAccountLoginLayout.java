package com.callaren.sdk.view.login;

import android.app.Activity;

import com.callaren.sdk.dialog.MrLoginDialog;

/**
 * Account + password login alone: the first screen when the server opens account login on the
 * tencent platform. Logs in as the login screen does.
 */
public class MrAccountLoginLayout extends MrLoginLayout {

	public MrAccountLoginLayout(MrLoginDialog r2Dialog, Activity context) {
		super(r2Dialog, context, "mr_account_login", "r2_account_login");
	}
}
