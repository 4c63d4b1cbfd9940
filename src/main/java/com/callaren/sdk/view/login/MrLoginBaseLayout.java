package com.callaren.sdk.view.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditTextView;
import com.callaren.sdk.widget.MrTitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared part of the login dialog's screens. Ids are the screen's prefix + "_title", "_user_et" /
 * "_phone_et", "_pwd_et", "_code_et", "_btn"; a screen leaves out the fields it has no use for.
 */
abstract class MrLoginBaseLayout<P extends MrBasePresent> extends MrBaseLayout implements
		MrTitleView.OnCloseListener, MrTitleView.OnBackListener, MrEditTextView.OnEtFocusChangeListener,
		MrEditTextView.OnEtClickListener, Runnable {

	protected final MrLoginDialog mR2Dialog;
	protected P mPresent;
	/** the presenter's task id of the running request, cancelled with the loading dialog */
	protected int mCurrentTask;

	private final String mLayoutName;
	private final String mPrefix;
	private final boolean mNameIsPhone;
	/**
	 * When a success has this type, the countdown starts. Any other success is taken as a login.
	 */
	private final int mCodeTask;
	private int mLayoutId;
	/**
	 * Keeps every looked-up id, including 0 for a missing view, so no suffix is resolved twice.
	 */
	private final Map<String, Integer> mIds = new HashMap<String, Integer>();

	protected MrEditTextView mNameEt, mPwdEt, mCodeEt;
	protected MrEditTextView.State mNameState, mPwdState, mCodeState;
	private Button mBtn;

	/** seconds left before another code may be asked for */
	private int mCountDown;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	MrLoginBaseLayout(MrLoginDialog r2Dialog, Activity act, String layoutName, String prefix,
			boolean nameIsPhone, int codeTask) {
		super(act);
		mR2Dialog = r2Dialog;
		mLayoutName = layoutName;
		mPrefix = prefix;
		mNameIsPhone = nameIsPhone;
		mCodeTask = codeTask;
	}

	protected abstract P createPresent();

	/** the screen's main button */
	protected abstract void submit();

	/** asks the presenter for a code sent to the phone (screens with a code field) */
	protected void sendCode(String phone) {
	}

	/** the view of id prefix + suffix in the dialog, null when the screen has none */
	protected View findView(String suffix) {
		Integer id = mIds.get(suffix);
		if (null == id) {
			id = ResourceUtil.getIdIdentifier(mCtx, mPrefix + suffix);
			mIds.put(suffix, id);
		}
		// A 0 id gives null, so callers must check views a screen may lack.
		return 0 == id ? null : mR2Dialog.findViewById(id);
	}

	protected View bindClick(String suffix) {
		View v = findView(suffix);
		if (null != v) {
			v.setOnClickListener(this);
		}
		return v;
	}

	@Override
	protected void initView() {
		if (0 == mLayoutId) {
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, mLayoutName);
		}
		mR2Dialog.setContentView(mLayoutId);

		// Every screen's layout must have a title, since it is used without a null check.
		MrTitleView title = (MrTitleView) findView("_title");
		title.setOnCloseListener(this);
		title.setOnBackListener(this);

		// checkName, checkPwd and checkCode read their field without a null check. Call them only
		// on screens that have that field.
		mNameEt = (MrEditTextView) findView(mNameIsPhone ? "_phone_et" : "_user_et");
		mPwdEt = (MrEditTextView) findView("_pwd_et");
		mCodeEt = (MrEditTextView) findView("_code_et");
		for (MrEditTextView et : new MrEditTextView[]{mNameEt, mPwdEt, mCodeEt}) {
			if (null != et) {
				et.setOnEtFocusChangeListener(this);
			}
		}
		if (null != mCodeEt) {
			mCodeEt.setOnEtClickListener(this);
			// The countdown survives a rebuild. The new code button starts disabled with the
			// seconds left, and the pending tick keeps updating it.
			if (mCountDown > 0) {
				mCodeEt.setBtnEnabled(false);
				mCodeEt.setBtnText(mCountDown + "s");
			}
		}
		mBtn = (Button) bindClick("_btn");
		// Last, so the fields are found before their states are shown.
		restoreState();
	}

	@Override
	protected void initPresenter() {
		// Created once. The same presenter is attached again on each init.
		if (null == mPresent) {
			mPresent = createPresent();
		}
		mPresent.attachView(this);
	}

	@Override
	protected void restoreState() {
		// Kept across initView calls; the name field takes focus first.
		if (null == mNameState) {
			mNameState = new MrEditTextView.State();
			mNameState.setHasFocus(true);
		}
		if (null == mPwdState) {
			mPwdState = new MrEditTextView.State();
		}
		if (null == mCodeState) {
			mCodeState = new MrEditTextView.State();
		}
		display(mNameEt, mNameState);
		display(mPwdEt, mPwdState);
		display(mCodeEt, mCodeState);
	}

	/** keeps what was typed, for a screen that is left and comes back */
	@Override
	protected void saveState() {
		if (null != mNameEt) mNameState.setContent(mNameEt.getInputText());
		if (null != mPwdEt) mPwdState.setContent(mPwdEt.getInputText());
		if (null != mCodeEt) mCodeState.setContent(mCodeEt.getInputText());
	}

	private static void display(MrEditTextView et, MrEditTextView.State state) {
		if (null != et) {
			et.display(state);
		}
	}

	@Override
	protected void onLoadingDialogCancel() {
		// mCurrentTask is set just before each request, so this cancels the one running.
		mPresent.cancelTask(mCurrentTask);
	}

	@Override
	public void onClick(View v) {
		if (mBtn == v) {
			submit();
		}
	}

	@Override
	public void onClose() {
		mR2Dialog.callbackOnCancel();
	}

	@Override
	public void onBack() {
		mR2Dialog.displayR2Login("");
	}

	@Override
	public void onEtClick(View v) {
		// A code is sent only for a valid phone. The task is set first, so a cancel during the
		// request targets it.
		if (mCodeEt == v && checkName()) {
			mCurrentTask = mCodeTask;
			sendCode(mNameEt.getInputText().trim());
		}
	}

	@Override
	public void onEtFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			// A field is checked as soon as it loses focus, so its error shows before submit.
			if (mNameEt == v) {
				mNameState.setHasFocus(false);
				checkName();
			} else if (mPwdEt == v) {
				mPwdState.setHasFocus(false);
				checkPwd();
			} else if (mCodeEt == v) {
				mCodeState.setHasFocus(false);
				checkCode();
			}
		} else {
			// Only the focused field's state keeps focus.
			mNameState.setHasFocus(mNameEt == v);
			mPwdState.setHasFocus(mPwdEt == v);
			mCodeState.setHasFocus(mCodeEt == v);
		}
	}

	/** shows errContent ("" for none) on the field and tells whether the field is valid */
	private static boolean check(MrEditTextView et, MrEditTextView.State state, String content, String errContent) {
		state.setContent(content);
		state.setErrContent(errContent);
		et.display(state);
		// Valid when errContent is "" or null.
		return TextUtils.isEmpty(errContent);
	}

	/** an account must not be empty; a phone must also be a phone number */
	protected boolean checkName() {
		String name = mNameEt.getInputText();
		String err = "";
		if (TextUtils.isEmpty(name)) {
			err = mNameIsPhone ? "r2_err_phone_empty" : "r2_err_account_empty";
		} else if (mNameIsPhone && !RegExpUtil.matchPhonenumber(name.trim())) {
			err = "r2_err_phone_format";
		}
		return check(mNameEt, mNameState, name, err);
	}

	protected boolean checkPwd() {
		String pwd = mPwdEt.getInputText();
		String err = TextUtils.isEmpty(pwd) ? "r2_err_password_empty"
				: RegExpUtil.matchPwd(pwd) ? "" : "r2_err_password_format";
		return check(mPwdEt, mPwdState, pwd, err);
	}

	/** only an empty code is refused; the server judges the rest */
	protected boolean checkCode() {
		String code = mCodeEt.getInputText();
		return check(mCodeEt, mCodeState, code, TextUtils.isEmpty(code) ? "r2_err_code_empty" : "");
	}

	@Override
	public void onPresentSuccess(int type, ResponseData resp) {
		MrLogger.d(getClass().getSimpleName() + " success, task " + type);
		if (mCodeTask == type) {
			// The countdown starts only once the server confirms the code was sent.
			mCodeState.setHasFocus(true);
			// With 60, the button shows "60s" at once and "1s" after 59 s. At 60 s it is enabled
			// again.
			mCountDown = 60;
			// Drops a pending tick, so a second success never runs two countdowns at once.
			mHandler.removeCallbacks(this);
			run();
		} else {
			// The cast holds only if the presenter reports a ResponseLoginData for every task but
			// the code task.
			mR2Dialog.callbackOnSuccess((ResponseLoginData) resp);
		}
	}

	/** one countdown tick on the code button */
	@Override
	public void run() {
		// Without a code field the countdown stops and is not scheduled again.
		if (null == mCodeEt) {
			return;
		}
		if (mCountDown <= 0) {
			mCodeEt.setBtnEnabled(true);
			mCodeEt.setBtnText(ResourceUtil.getString(mCtx, "r2_register_getcode"));
		} else {
			mCodeEt.setBtnEnabled(false);
			// Post-decrement: the current second is shown, then counted down.
			mCodeEt.setBtnText(mCountDown-- + "s");
			mHandler.postDelayed(this, 1000);
		}
	}

	@Override
	public void onPresentError(int type, MrError err) {
		MrLogger.d(getClass().getSimpleName() + " error, " + err);
		int code = err.getCode();
		// Codes about a field go on that field (when the screen has it) and focus it.
		MrEditTextView et = null;
		MrEditTextView.State state = null;
		String errContent = null;
		// 101 and 106 both mean the account does not exist.
		if (101 == code || 106 == code) {
			et = mNameEt; state = mNameState; errContent = "r2_err_account_no_exist";
		} else if (102 == code) {
			et = mNameEt; state = mNameState; errContent = "r2_err_phone_format";
		} else if (103 == code) {
			et = mNameEt; state = mNameState; errContent = "r2_err_account_exist";
		} else if (121 == code) {
			et = mNameEt; state = mNameState; errContent = "r2_err_code_send_multi";
		} else if (107 == code) {
			et = mPwdEt; state = mPwdState; errContent = "r2_err_password_error";
		} else if (1001 == code) {
			et = mCodeEt; state = mCodeState; errContent = "r2_err_code";
		}
		// If the screen lacks the field, et stays null and the code falls through to the toasts.
		// For example, 107 ends up as a raw message.
		if (null != et) {
			// Save first, so every field's typed text is kept when the state is shown again.
			saveState();
			state.setErrContent(errContent);
			state.setHasFocus(true);
			et.display(state);
		} else if (109 == code) {
			ToastUtil.show(mCtx, "r2_err_account_or_password_null");
		} else if (110 == code) {
			ToastUtil.show(mCtx, "r2_err_login_error_multi");
		} else if (111 == code) {
			ToastUtil.show(mCtx, "r2_err_account_abnormal");
		} else if (-3000 == code) {
			ToastUtil.show(mCtx, "r2_err_network");
		} else if (-3001 != code) {
			// Any other code shows the raw code and message, so new server errors still reach the user.
			ToastUtil.showRawMsg(mCtx, code + " : " + err.getMsg());
		}
	}
}
