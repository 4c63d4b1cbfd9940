/*
 * Phone-and-code login screen on the shared login base, with a terms checkbox and an optional
 * phone-verify link added. The code button asks MrLoginPresent for a code (task 4). The main
 * button checks phone and code, then requires the terms to be ticked before it calls freeLogin
 * (task 3).
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.request.PhoneVerifyRequest;
import com.callaren.sdk.present.login2.MrLoginPresent;
import com.callaren.sdk.present.login2.MrPhoneVerifyPresent;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.widget.MrTermView;

/**
 * Login by phone and a code sent to it, once the terms are agreed to.
 */
public class MrCodeLoginLayout extends MrLoginBaseLayout<MrLoginPresent> implements MrTermView.OnClickTermListener {

	private MrTermView mTermView;
	private View mVerifyView;

	public MrCodeLoginLayout(MrLoginDialog r2Dialog, Activity context) {
		// true makes "_phone_et" the name field and checks it as a phone number; 4 is the task id
		// of a code request.
		super(r2Dialog, context, "mr_code_login", "r2_code_login", true, 4);
	}

	@Override
	protected MrLoginPresent createPresent() {
		return new MrLoginPresent(mCtx);
	}

	@Override
	protected void initView() {
		super.initView();
		mTermView = (MrTermView) findView("_term");
		mTermView.setOnClickTermListener(this);
		mVerifyView = bindClick("_verify_tv");
		// The verify link is shown only when MetadataHelper returns a non-empty app key.
		mVerifyView.setVisibility(TextUtils.isEmpty(MetadataHelper.getShanYanAppKey(mCtx)) ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void sendCode(String phone) {
		mPresent.doRequireCode(phone);
	}

	@Override
	public void onClick(View v) {
		if (mVerifyView == v) {
			if (checkName()) {
				new MrPhoneVerifyPresent(mCtx, new PhoneVerifyRequest(mCtx, mNameEt.getInputText().trim())).phoneVerify();
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void submit() {
		MrLogger.d("R2 code login called");
		boolean phoneValid = checkName();
		boolean codeValid = checkCode();
		// The field checks run first so their errors show, but an unticked term blocks the login
		// even when both fields are valid.
		if (!mTermView.isChecked()) {
			ToastUtil.show(mCtx, "r2_err_term_unchecked");
		} else if (phoneValid && codeValid) {
			mCurrentTask = 3;
			mPresent.freeLogin(mNameEt.getInputText().trim(), mCodeEt.getInputText().trim());
		}
	}

	@Override
	public void onChecked(View v, boolean isChecked) {
	}

	@Override
	public void onClickTerm(View v) {
		// The typed phone and code are saved before the terms replace this screen, so they come
		// back with it.
		saveState();
		mR2Dialog.displayR2Terms("code_login");
	}
}
