/*
 * Lets the user switch account by entering a phone number and password in a MrSwitchByPhoneDialog,
 * then calls QuickLoginPresent.login. Each field is checked as it loses focus, and both are
 * checked again when the switch button is pressed. Each MrEditTextView is driven by a State object
 * that holds its content, error key and focus; handlers update the State, then call display so the
 * view mirrors it. Presenter errors are mapped by code either to a field error or to a toast, and
 * success hands the ResponseLoginData back through callbackOnSuccess. Closing the title view
 * reports a cancel to the dialog.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.callaren.sdk.dialog.MrSwitchByPhoneDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.present.login2.QuickLoginPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditTextView;
import com.callaren.sdk.widget.MrTitleView;

public class MrSwitchByPhoneLayout extends MrBaseLayout implements MrEditTextView.OnEtFocusChangeListener,
		MrTitleView.OnCloseListener {

	// presenter
	private QuickLoginPresent mMrSwitchByPhonePresent;

	// UI
	private int mLayoutId;

	private MrTitleView mCloseMrTitleView;
	private int mCloseId;

	private MrEditTextView mPhoneR2EtView;
	private int mPhoneId;

	private MrEditTextView mPwdR2EtView;
	private int mPwdId;

	private Button mSwitchbtn;
	private int mSwitchId;
	
	private MrSwitchByPhoneDialog mR2Dialog;
	
	// states
	private MrEditTextView.State mPhoneState;
	private MrEditTextView.State mPwdState;

	public MrSwitchByPhoneLayout(MrSwitchByPhoneDialog r2Dialog, Activity context) {
		super(context);
		mR2Dialog = r2Dialog;
	}

	@Override
	public void onPresentError(int type, MrError err) {
		// Codes 106 and 101 put the same account error on the phone field, and 107 puts an error
		// on the password field. Several other codes show a toast, -3001 is ignored, and any
		// unmatched code shows its raw code and message.
		MrLogger.d("switch layout error, " + err);
		int code = err.getCode();
		if (106 == code) {
			mPhoneState.setErrContent("r2_err_account_no_exist");
			// Setting focus on the state before display puts the error on the field the user must
			// correct.
			mPhoneState.setHasFocus(true);
			mPhoneR2EtView.display(mPhoneState);
		} else if (101 == code){
			mPhoneState.setErrContent("r2_err_account_no_exist");
			mPhoneState.setHasFocus(true);
			mPhoneR2EtView.display(mPhoneState);
		}else if (107 == code) {
			mPwdState.setErrContent("r2_err_password_error");
			mPwdState.setHasFocus(true);
			mPwdR2EtView.display(mPwdState);
		} else if (109 == code) {
			ToastUtil.show(mCtx, "r2_err_account_or_password_null");
		} else if (110 == code) {
			ToastUtil.show(mCtx, "r2_err_login_error_multi");
		} else if (111 == code) {
			ToastUtil.show(mCtx, "r2_err_account_abnormal");
		} else if (-3000 == code) {
			ToastUtil.show(mCtx, "r2_err_network");
		} else if (-3001 == code) {
			// do nothing
		} else {
			ToastUtil.showRawMsg(mCtx, err.getCode() + " : " + err.getMsg());
		}
	}

	@Override
	public void onPresentSuccess(int type, ResponseData resp) {
		MrLogger.d("switch success");
		// The cast assumes this presenter reports only ResponseLoginData.
		mR2Dialog.callbackOnSuccess((ResponseLoginData) resp);
	}

	@Override
	protected void initView() {
		/* layout */
		if (0 == mLayoutId) {
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_switchbyphone");
		}
		// Content must be set before the findViewById calls below, or they would find no views.
		mR2Dialog.setContentView(mLayoutId);

		/* close */
		if (0 == mCloseId) {
			mCloseId = ResourceUtil.getIdIdentifier(mCtx, "r2_switchbyphone_title_close_img");
		}
		mCloseMrTitleView = (MrTitleView) mR2Dialog.findViewById(mCloseId);
		mCloseMrTitleView.setOnCloseListener(this);

		/* phone number */
		if (0 == mPhoneId) {
			mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "r2_switchbyphone_phone_et");
		}
		mPhoneR2EtView = (MrEditTextView) mR2Dialog.findViewById(mPhoneId);

		/* pwd */
		if (0 == mPwdId) {
			mPwdId = ResourceUtil.getIdIdentifier(mCtx, "r2_switchbyphone_pwd_et");
		}
		mPwdR2EtView = (MrEditTextView) mR2Dialog.findViewById(mPwdId);

		/* switch */
		if (0 == mSwitchId) {
			mSwitchId = ResourceUtil.getIdIdentifier(mCtx, "r2_switchbyphone_btn");
		}
		mSwitchbtn = (Button) mR2Dialog.findViewById(mSwitchId);
		mSwitchbtn.setOnClickListener(this);

		mPhoneR2EtView.setOnEtFocusChangeListener(this);
		mPwdR2EtView.setOnEtFocusChangeListener(this);

		// Called here so both states exist before any focus or error callback reads them, and so
		// content already typed is shown again after the view is rebuilt.
		restoreState();
	}

	@Override
	protected void restoreState() {
		if (null == mPhoneState) {
			mPhoneState = new MrEditTextView.State();
			// Only the phone field starts focused; the password state keeps its default.
			mPhoneState.setHasFocus(true);
		}
		if (null == mPwdState) {
			mPwdState = new MrEditTextView.State();
		}
		mPhoneR2EtView.display(mPhoneState);
		mPwdR2EtView.display(mPwdState);
	}

	@Override
	protected void saveState() {
	}

	@Override
	protected void onLoadingDialogCancel() {
		// Cancels the presenter's task with id 1 when the loading dialog is cancelled.
		mMrSwitchByPhonePresent.cancelTask(1);
	}

	@Override
	protected void initPresenter() {
		if (null == mMrSwitchByPhonePresent) {
			mMrSwitchByPhonePresent = new QuickLoginPresent(mCtx);
		}
		mMrSwitchByPhonePresent.attachView(this);
	}

	@Override
	public void onEtFocusChange(View edittextView, boolean hasFocus) {
		// Gaining focus moves the focus flag between the two states. Losing focus checks only the
		// field just left, so errors appear one field at a time.
		if (mPhoneR2EtView == edittextView) {
			if (hasFocus) {
				mPhoneState.setHasFocus(true);
				mPwdState.setHasFocus(false);
			} else {
				mPhoneState.setHasFocus(false);
				checkPhone();
			}
		} else if (mPwdR2EtView == edittextView) {
			if (hasFocus) {
				mPhoneState.setHasFocus(false);
				mPwdState.setHasFocus(true);
			} else {
				mPwdState.setHasFocus(false);
				checkPwd();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (mSwitchbtn == v) {
			doSwitch();
		}
	}

	@Override
	public void onClose() {
		mR2Dialog.callbackOnCancel();
	}

	/**
	 * check phone number
	 * 
	 * @return true valid, false invalid
	 */
	private boolean checkPhone() {
		final String phone = mPhoneR2EtView.getInputText();
		// Content is stored before the check, so a later display or restore shows what was typed.
		mPhoneState.setContent(phone);
		boolean valid = false;
		if (TextUtils.isEmpty(phone)) {
			mPhoneState.setErrContent("r2_err_phone_empty");
		} else if (RegExpUtil.matchPhonenumber(phone)) {
			// An empty error key clears any error shown earlier.
			mPhoneState.setErrContent("");
			valid = true;
		} else {
			mPhoneState.setErrContent("r2_err_phone_format");
		}
		mPhoneR2EtView.display(mPhoneState);
		return valid;
	}

	/**
	 * check password
	 * 
	 * @return true valid, false invalid
	 */
	private boolean checkPwd() {
		final String pwd = mPwdR2EtView.getInputText();
		mPwdState.setContent(pwd);
		boolean valid = false;
		if (TextUtils.isEmpty(pwd)) {
			mPwdState.setErrContent("r2_err_password_empty");
		} else if (RegExpUtil.matchPwd(pwd)) {
			mPwdState.setErrContent("");
			valid = true;
		} else {
			mPwdState.setErrContent("r2_err_password_format");
		}
		mPwdR2EtView.display(mPwdState);
		return valid;
	}

	/**
	 * begin switch
	 */
	private void doSwitch() {
		MrLogger.d("R2 Phone Switch called");
		// The checks are separate statements rather than a short-circuit, so both fields show
		// their errors in the same press.
		boolean phoneValid = checkPhone();
		boolean pwdValid = checkPwd();
		if (phoneValid && pwdValid) {
			MrLogger.d("R2 Phone Switch begin");
			// The phone number is trimmed before sending; the password is passed unchanged, so any
			// spaces stay part of it.
			final String phone = mPhoneR2EtView.getInputText().trim();
			final String password = mPwdR2EtView.getInputText();
			mMrSwitchByPhonePresent.login(phone, password);
		}
	}

	

}
