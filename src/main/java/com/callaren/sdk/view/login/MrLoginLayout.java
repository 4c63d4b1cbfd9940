/*
 * Account login screen and hub of the login dialog. Its links switch the dialog to registration,
 * phone registration, password recovery or code login. Guest and one-click login start requests
 * from here (tasks 2 and 3), and the main button logs in with name and password (task 1). Name and
 * password are reset from the populated values each time the view is built.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.request.GetPhoneRequest;
import com.callaren.sdk.present.login2.MrGetphonePresent;
import com.callaren.sdk.present.login2.MrLoginPresent;
import com.callaren.sdk.utils.LocalAccounts;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.widget.MrEditTextView;

import java.util.List;

/**
 * The login screen; the name is prefilled with the one given, else with the last account on this device.
 */
public class MrLoginLayout extends MrLoginBaseLayout<MrLoginPresent> {

	private String mPopulatedUsername = "";
	private String mPopulatedPassword = "";

	private View mRegisterView, mPhoneRegisterView, mFindPwdView, mCodeLoginView, mGuestView, mOneClickView;

	public MrLoginLayout(MrLoginDialog r2Dialog, Activity context) {
		this(r2Dialog, context, "mr_login", "r2_login");
	}

	/**
	 * Lets a subclass reuse this screen with another layout and id prefix; false makes "_user_et"
	 * the name field.
	 */
	MrLoginLayout(MrLoginDialog r2Dialog, Activity context, String layoutName, String prefix) {
		super(r2Dialog, context, layoutName, prefix, false, 4);
	}

	/**
	 * Both populated values are read in restoreState, so they must be set before the view is built
	 * if they are to show.
	 */
	public void setPopulatedUsername(String username) {
		mPopulatedUsername = username;
	}

	public void setPopulatedPassword(String password) {
		mPopulatedPassword = password;
	}

	@Override
	protected MrLoginPresent createPresent() {
		return new MrLoginPresent(mCtx);
	}

	@Override
	protected void initView() {
		super.initView();
		mRegisterView = bindClick("_register_tv");
		mPhoneRegisterView = bindClick("_phone_register_tv");
		mFindPwdView = bindClick("_find_pwd_tv");
		mCodeLoginView = bindClick("_code_login_btn");
		mGuestView = bindClick("_guest_btn");
		mOneClickView = bindClick("_one_click_btn");
		// bindClick returns null when the layout lacks a view, so each link is optional; the
		// one-click button shows only when the app key is non-empty.
		if (null != mOneClickView) {
			mOneClickView.setVisibility(TextUtils.isEmpty(MetadataHelper.getShanYanAppKey(mCtx))
					? View.GONE : View.VISIBLE);
		}
	}

	@Override
	protected void restoreState() {
		// Name and password States are created together here, before super.restoreState runs; its
		// null checks then only add the code State.
		if (null == mNameState) {
			mNameState = new MrEditTextView.State();
			mPwdState = new MrEditTextView.State();
		}
		// The name comes from the populated value, else from the first stored account, else it is
		// "". With no populated name and accounts [a, b], the name is "a" and focus goes to the
		// password field; with no name at all, focus stays on the name field.
		String name = mPopulatedUsername;
		if (TextUtils.isEmpty(name)) {
			List<LocalAccounts.Account> accounts = SharedPreferenceUtil.getAccounts(mCtx);
			name = accounts.isEmpty() ? "" : accounts.get(0).getName();
		}
		mNameState.setContent(name);
		mNameState.setErrContent("");
		mNameState.setHasFocus(TextUtils.isEmpty(name));
		mPwdState.setContent(mPopulatedPassword);
		mPwdState.setErrContent("");
		mPwdState.setHasFocus(!TextUtils.isEmpty(name));
		super.restoreState();
	}

	@Override
	public void onClick(View v) {
		if (mRegisterView == v) {
			mR2Dialog.displayR2AccountRegister();
		} else if (mPhoneRegisterView == v) {
			mR2Dialog.displayR2PhoneRegister();
		} else if (mFindPwdView == v) {
			mR2Dialog.displayR2FindPwd();
		} else if (mCodeLoginView == v) {
			mR2Dialog.displayCodeLogin();
		} else if (mGuestView == v) {
			MrLogger.d("R2 guest login begin");
			mCurrentTask = 2;
			mPresent.guestLogin();
		} else if (mOneClickView == v) {
			// The phone comes from the one-click service, then logs in as code login does (task 3).
			MrLogger.d("R2 one-click login begin");
			mCurrentTask = 3;
			new MrGetphonePresent(mCtx, mPresent, new GetPhoneRequest(mCtx)).getPhone();
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void submit() {
		MrLogger.d("R2 account login called");
		// Both checks run, so both fields show their errors in one press.
		boolean nameValid = checkName();
		boolean pwdValid = checkPwd();
		if (nameValid && pwdValid) {
			mCurrentTask = 1;
			mPresent.login(mNameEt.getInputText().trim(), mPwdEt.getInputText());
		}
	}
}
