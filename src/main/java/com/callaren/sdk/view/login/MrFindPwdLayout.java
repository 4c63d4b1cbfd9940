/*
 * Password-reset screen: the code button asks FindPwdPresent for a code (task 11), and the main
 * button checks phone, code and new password before calling findPassword (task 12).
 */
package com.callaren.sdk.view.login;

import android.app.Activity;

import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.login2.FindPwdPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ToastUtil;

/**
 * Resets the password of the account bound to a phone, then goes back to the login screen.
 */
public class MrFindPwdLayout extends MrLoginBaseLayout<FindPwdPresent> {

	public MrFindPwdLayout(MrLoginDialog r2Dialog, Activity context) {
		super(r2Dialog, context, "mr_find_pwd", "r2_find_pwd", true, 11);
	}

	@Override
	protected FindPwdPresent createPresent() {
		return new FindPwdPresent(mCtx);
	}

	@Override
	protected void sendCode(String phone) {
		mPresent.requireCode(phone);
	}

	@Override
	protected void submit() {
		MrLogger.d("R2 find password called");
		boolean phoneValid = checkName();
		boolean codeValid = checkCode();
		boolean pwdValid = checkPwd();
		if (phoneValid && codeValid && pwdValid) {
			mCurrentTask = 12;
			mPresent.findPassword(mNameEt.getInputText().trim(), mCodeEt.getInputText().trim(),
					mPwdEt.getInputText());
		}
	}

	@Override
	public void onPresentSuccess(int type, ResponseData resp) {
		// Task 12 must be handled here, because the base would cast its response to
		// ResponseLoginData. Password and code are cleared so they are blank if this screen
		// returns, and the phone is passed on so the login screen opens prefilled.
		if (12 == type) {
			ToastUtil.show(mCtx, "r2_find_pwd_success");
			mPwdState.setContent("");
			mCodeState.setContent("");
			mR2Dialog.displayR2Login(mNameEt.getInputText().trim());
		} else {
			super.onPresentSuccess(type, resp);
		}
	}
}
