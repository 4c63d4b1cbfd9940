/*
 * Drives the phone-binding form inside MrBindDialog. initView sets the dialog's content, finds the
 * views and shows their State objects again; the States outlive the views, so text, errors and
 * focus come back when the form is rebuilt. Tapping the code button with a valid phone requests a
 * code (REQUIRE_CODE), and success focuses the code field and starts a 30-second countdown on that
 * button. The bind button validates the visible fields and sends phone, code and password (BIND).
 * Success hands a ResponseBindData to the dialog, while server errors go onto the matching field
 * or into a toast.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.callaren.sdk.dialog.MrBindDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.login2.MrBindPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditTextView;
import com.callaren.sdk.widget.MrTitleView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Bind form of MrBindDialog: phone, code and the password the phone logs in with.
 */
public class MrBindLayout extends MrBaseLayout implements MrTitleView.OnCloseListener,
		MrEditTextView.OnEtClickListener, MrEditTextView.OnEtFocusChangeListener {
	/**
	 * Task ids given to the presenter; cancelTask receives them, and onPresentSuccess compares
	 * them with its type.
	 */
	public static final int REQUIRE_CODE = 31;
	public static final int BIND = 32;

	private MrBindDialog mR2Dialog;
	private MrBindPresent mMrBindPresent;
	/**
	 * Holds the last request started, so cancelling the loading dialog cancels that request.
	 */
	private int currentTask;
	/**
	 * When this is true, the password field stays hidden, checkPwd always passes and an empty
	 * password is sent.
	 */
	private boolean mPwdGone;

	// UI
	private int mLayoutId;
	private MrTitleView mCloseMrTitleView;
	private int mCloseId;
	private MrEditTextView mPhoneR2EtView;
	private int mPhoneId;
	private MrEditTextView mCodeR2EtView;
	private int mCodeId;
	private MrEditTextView mPwdR2EtView;
	private int mPwdId;
	private Button mBindBtn;
	private int mBindId;

	// states
	private MrEditTextView.State mPhoneState;
	private MrEditTextView.State mCodeState;
	private MrEditTextView.State mPwdState;

	/**
	 * Seconds left in the code-button countdown; start is the value the countdown restarts from on
	 * each code request.
	 */
	private int current;
	private int start = 30;
	/**
	 * Timer ticks run on a background thread, so they are posted here to change the code button on
	 * the main thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public MrBindLayout(MrBindDialog r2Dialog, Activity activity) {
		super(activity);
		mR2Dialog = r2Dialog;
	}

	/**
	 * Call this only after initView, because it changes the password view directly; the flag keeps
	 * the field hidden when initView runs again.
	 */
	public void setEditPasswordGone() {
		mPwdGone = true;
		mPwdR2EtView.setVisibility(View.GONE);
	}

	@Override
	protected void initView() {
		// Each resource id is looked up once and cached; 0 means it has not been looked up yet.
		if (0 == mLayoutId) {
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_bind");
		}
		mR2Dialog.setContentView(mLayoutId);

		if (0 == mCloseId) {
			mCloseId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_title_close_img");
		}
		mCloseMrTitleView = (MrTitleView) mR2Dialog.findViewById(mCloseId);
		mCloseMrTitleView.setOnCloseListener(this);

		if (0 == mPhoneId) {
			mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_phone_et");
		}
		mPhoneR2EtView = (MrEditTextView) mR2Dialog.findViewById(mPhoneId);

		if (0 == mCodeId) {
			mCodeId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_code_et");
		}
		mCodeR2EtView = (MrEditTextView) mR2Dialog.findViewById(mCodeId);
		mCodeR2EtView.setOnEtClickListener(this);

		if (0 == mPwdId) {
			mPwdId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_pwd_et");
		}
		mPwdR2EtView = (MrEditTextView) mR2Dialog.findViewById(mPwdId);
		mPwdR2EtView.setVisibility(mPwdGone ? View.GONE : View.VISIBLE);

		if (0 == mBindId) {
			mBindId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_btn");
		}
		mBindBtn = (Button) mR2Dialog.findViewById(mBindId);
		mBindBtn.setOnClickListener(this);

		mPhoneR2EtView.setOnEtFocusChangeListener(this);
		mCodeR2EtView.setOnEtFocusChangeListener(this);
		mPwdR2EtView.setOnEtFocusChangeListener(this);
		restoreState();
	}

	@Override
	protected void restoreState() {
		// States are created only on the first build, and the phone field takes focus at the
		// start.
		if (null == mPhoneState) {
			mPhoneState = new MrEditTextView.State();
			mPhoneState.setHasFocus(true);
		}
		if (null == mCodeState) {
			mCodeState = new MrEditTextView.State();
		}
		if (null == mPwdState) {
			mPwdState = new MrEditTextView.State();
		}
		mPhoneR2EtView.display(mPhoneState);
		mCodeR2EtView.display(mCodeState);
		mPwdR2EtView.display(mPwdState);
	}

	/**
	 * There is nothing to copy here: the checks write each field's text into its State, and they
	 * run when a field loses focus or the bind button is pressed.
	 */
	@Override
	protected void saveState() {
	}

	@Override
	protected void initPresenter() {
		if (null == mMrBindPresent) {
			mMrBindPresent = new MrBindPresent(mCtx);
		}
		mMrBindPresent.attachView(this);
	}

	@Override
	protected void onLoadingDialogCancel() {
		mMrBindPresent.cancelTask(currentTask);
	}

	@Override
	public void onClick(View v) {
		if (mBindBtn == v) {
			doBind();
		}
	}

	@Override
	public void onClose() {
		mR2Dialog.callbackOnCancel();
	}

	@Override
	public void onEtClick(View v) {
		// Only the code field's button asks for a code, and only after the phone passes
		// checkPhone; otherwise checkPhone shows the error.
		if (mCodeR2EtView == v && checkPhone()) {
			currentTask = REQUIRE_CODE;
			mMrBindPresent.doRequireCode(mPhoneR2EtView.getInputText().trim());
		}
	}

	@Override
	public void onEtFocusChange(View v, boolean hasFocus) {
		// When a field gains focus, only its State keeps focus. When a field loses focus, all
		// three States are cleared and that field is checked, so its error shows before submit.
		mPhoneState.setHasFocus(hasFocus && mPhoneR2EtView == v);
		mCodeState.setHasFocus(hasFocus && mCodeR2EtView == v);
		mPwdState.setHasFocus(hasFocus && mPwdR2EtView == v);
		if (!hasFocus) {
			if (mPhoneR2EtView == v) {
				checkPhone();
			} else if (mCodeR2EtView == v) {
				checkCode();
			} else if (mPwdR2EtView == v) {
				checkPwd();
			}
		}
	}

	private void doBind() {
		MrLogger.d("R2 Phone Bind called");
		// All checks run, so every field shows its error in one press.
		boolean phoneValid = checkPhone();
		boolean codeValid = checkCode();
		boolean pwdValid = checkPwd();
		if (phoneValid && codeValid && pwdValid) {
			currentTask = BIND;
			// A hidden password is sent as an empty string; phone and code are trimmed, but the
			// password is not.
			String password = mPwdGone ? "" : mPwdR2EtView.getInputText();
			mMrBindPresent.doBind(mPhoneR2EtView.getInputText().trim(), mCodeR2EtView.getInputText().trim(), password);
		}
	}

	private boolean checkPhone() {
		// The raw, untrimmed text is both stored and matched. An empty value gives
		// r2_err_phone_empty, text that fails matchPhonenumber gives r2_err_phone_format, and a
		// match clears the error with "".
		String phone = mPhoneR2EtView.getInputText();
		mPhoneState.setContent(phone);
		boolean valid = false;
		if (TextUtils.isEmpty(phone)) {
			mPhoneState.setErrContent("r2_err_phone_empty");
		} else if (RegExpUtil.matchPhonenumber(phone)) {
			mPhoneState.setErrContent("");
			valid = true;
		} else {
			mPhoneState.setErrContent("r2_err_phone_format");
		}
		mPhoneR2EtView.display(mPhoneState);
		return valid;
	}

	private boolean checkCode() {
		String code = mCodeR2EtView.getInputText();
		mCodeState.setContent(code);
		boolean valid = !TextUtils.isEmpty(code);
		mCodeState.setErrContent(valid ? "" : "r2_err_code_empty");
		mCodeR2EtView.display(mCodeState);
		return valid;
	}

	private boolean checkPwd() {
		// A hidden password counts as valid, and its State is left untouched.
		if (mPwdGone) {
			return true;
		}
		String pwd = mPwdR2EtView.getInputText();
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

	@Override
	public void onPresentError(int type, MrError error) {
		MrLogger.d("phone bind error, error = " + error);
		int code = error.getCode();
		// Codes tied to a field go onto that field and focus it; -3000 shows the network message,
		// -3001 shows nothing, and any other code shows its raw code and message. For example,
		// 1001 puts r2_err_code on the code field.
		if (102 == code) {
			showError(mPhoneR2EtView, mPhoneState, "r2_err_phone_format");
		} else if (103 == code) {
			showError(mPhoneR2EtView, mPhoneState, "r2_err_account_exist");
		} else if (113 == code) {
			showError(mPhoneR2EtView, mPhoneState, "r2_err_current_phone_already_bound");
		} else if (121 == code) {
			showError(mPhoneR2EtView, mPhoneState, "r2_err_code_send_multi");
		} else if (1001 == code) {
			showError(mCodeR2EtView, mCodeState, "r2_err_code");
		} else if (-3000 == code) {
			ToastUtil.show(mCtx, "r2_err_network");
		} else if (-3001 != code) {
			ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
		}
	}

	private void showError(MrEditTextView view, MrEditTextView.State state, String errName) {
		state.setErrContent(errName);
		state.setHasFocus(true);
		view.display(state);
	}

	@Override
	public void onPresentSuccess(int type, ResponseData responseData) {
		if (REQUIRE_CODE == type) {
			mCodeState.setHasFocus(true);
			startCountDownTask();
		} else if (BIND == type) {
			ToastUtil.show(mCtx, "r2_bind_success");
			// The cast assumes the BIND response is a ResponseBindData; any other type throws
			// ClassCastException here.
			mR2Dialog.callbackOnSuccess((ResponseBindData) responseData);
		}
	}

	private void startCountDownTask() {
		// A daemon timer does not keep the process alive. It ticks once at once, then once per
		// second.
		final Timer timer = new Timer(true);
		current = start;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// With start at 30, the button shows 30s, 29s and so on down to 1s. On the
						// 31st tick the timer is cancelled, and the button is enabled again with
						// its get-code text.
						if (current == 0) {
							timer.cancel();
							mCodeR2EtView.setBtnEnabled(true);
							mCodeR2EtView.setBtnText(mCtx.getString(ResourceUtil.getStringIdentifier(mCtx, "r2_register_getcode")));
						} else {
							mCodeR2EtView.setBtnEnabled(false);
							mCodeR2EtView.setBtnText(current + "s");
							current--;
						}
					}
				});
			}
		}, 0, 1000);
	}
}
