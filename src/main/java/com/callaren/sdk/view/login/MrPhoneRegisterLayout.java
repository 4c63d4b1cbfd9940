/*
 * A login-dialog screen for phone registration. It asks the presenter to send a code to the typed
 * phone. Only when phone, code and password each pass their checks does it submit the
 * registration.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;

import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.present.login2.PhoneRegisterPresent;
import com.callaren.sdk.utils.MrLogger;

/**
 * Registers by phone with a code sent to it and a password, then logs in.
 */
public class MrPhoneRegisterLayout extends MrLoginBaseLayout<PhoneRegisterPresent> {

	public MrPhoneRegisterLayout(MrLoginDialog r2Dialog, Activity context) {
		super(r2Dialog, context, "mr_phone_register", "r2_phone_register", true, 21);
	}

	@Override
	protected PhoneRegisterPresent createPresent() {
		return new PhoneRegisterPresent(mCtx);
	}

	@Override
	protected void sendCode(String phone) {
		mPresent.requireCode(phone);
	}

	@Override
	protected void submit() {
		MrLogger.d("R2 phone register called");
		// All three checks are called before they are combined, so none is skipped when an earlier
		// one fails.
		boolean phoneValid = checkName();
		boolean codeValid = checkCode();
		boolean pwdValid = checkPwd();
		if (phoneValid && codeValid && pwdValid) {
			// mCurrentTask is set before the request goes out, so it already names this task while
			// the request runs.
			mCurrentTask = 22;
			// Phone and code are trimmed, but the password is sent exactly as typed, so spaces in
			// it are kept.
			mPresent.registerByPhone(mNameEt.getInputText().trim(), mPwdEt.getInputText(),
					mCodeEt.getInputText().trim());
		}
	}
}
