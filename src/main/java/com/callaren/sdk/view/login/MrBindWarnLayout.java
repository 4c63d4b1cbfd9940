/*
 * First screen of the bind dialog: it fills the dialog with the prompt layout and routes its two
 * buttons, one to showBindLayout and one to callbackOnCancel. It sends no request and keeps no
 * typed text, so its presenter, cancel, state and result hooks are left empty.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.callaren.sdk.dialog.MrBindDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.MrBaseLayout;

/**
 * Bind prompt shown first by MrBindDialog: "bind now" opens the bind form, "later" cancels.
 */
public class MrBindWarnLayout extends MrBaseLayout {
	private MrBindDialog mR2Dialog;

	private int mLayoutId;
	private Button mBindBtn;
	private int mBindId;
	private Button mLaterBtn;
	private int mLaterId;

	public MrBindWarnLayout(Activity activity, MrBindDialog r2Dialog) {
		super(activity);
		mR2Dialog = r2Dialog;
	}

	@Override
	protected void initView() {
		// Ids are resolved once and cached, so rebuilding the prompt skips the lookups.
		if (0 == mLayoutId) {
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_bind_warn");
		}
		mR2Dialog.setContentView(mLayoutId);

		if (0 == mBindId) {
			mBindId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_warn_bind_btn");
		}
		mBindBtn = (Button) mR2Dialog.findViewById(mBindId);
		mBindBtn.setOnClickListener(this);

		if (0 == mLaterId) {
			mLaterId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_warn_later_btn");
		}
		mLaterBtn = (Button) mR2Dialog.findViewById(mLaterId);
		mLaterBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (mBindBtn == v) {
			mR2Dialog.showBindLayout();
		} else if (mLaterBtn == v) {
			mR2Dialog.callbackOnCancel();
		}
	}

	/**
	 * Empty because this screen sends no request, so there is no presenter to attach.
	 */
	@Override
	protected void initPresenter() {
	}

	@Override
	protected void onLoadingDialogCancel() {
	}

	@Override
	protected void restoreState() {
	}

	@Override
	protected void saveState() {
	}

	@Override
	public void onPresentSuccess(int type, ResponseData responseData) {
	}

	@Override
	public void onPresentError(int type, MrError error) {
	}
}
