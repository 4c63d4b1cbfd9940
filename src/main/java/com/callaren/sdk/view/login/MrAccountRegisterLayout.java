/*
 * Account registration screen on the shared login base: it validates the account name and password
 * and sends them through the presenter.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;

import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.present.login2.AccountLoginPresent;
import com.callaren.sdk.utils.MrLogger;

/**
 * Registers an account by name and password (AccountLoginPresent) and logs in with it.
 */
public class MrAccountRegisterLayout extends MrLoginBaseLayout<AccountLoginPresent> {

	public MrAccountRegisterLayout(MrLoginDialog r2Dialog, Activity context) {
		// false makes the account field the name field instead of a phone field; 0 is the code
		// task id, and this screen never sends a code because it does not override sendCode.
		super(r2Dialog, context, "mr_account_register", "r2_account_register", false, 0);
	}

	@Override
	protected AccountLoginPresent createPresent() {
		return new AccountLoginPresent(mCtx);
	}

	@Override
	protected void submit() {
		MrLogger.d("R2 account register called");
		boolean nameValid = checkName();
		boolean pwdValid = checkPwd();
		if (nameValid && pwdValid) {
			// Task 1 is the task that cancelling the loading dialog cancels; the name is trimmed,
			// but the password is sent as typed.
			mCurrentTask = 1;
			mPresent.login(mNameEt.getInputText().trim(), mPwdEt.getInputText());
		}
	}
}
