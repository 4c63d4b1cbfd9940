package com.callaren.sdk.view.login;

import android.app.Activity;

import com.callaren.sdk.dialog.MrLoginDialog;

/**
 * Account + password login alone (account login opened on the tencent platform).
 */
public class MrAccountLoginLayout extends MrLoginLayout {

	public MrAccountLoginLayout(MrLoginDialog r2Dialog, Activity context) {
		// The same login screen, with its own layout name and id prefix.
		super(r2Dialog, context, "mr_account_login", "r2_account_login");
	}
}
