/*
 * Shows the terms page in a WebView inside a MrLoginDialog. initPresenter creates a TermsPresent
 * and attaches this layout, and startUp asks it to load the terms. onPresentSuccess then loads the
 * returned address into the WebView, using a fixed address instead when DataCacheHandler reports
 * the subject hidden. The back image returns the dialog to the code login view.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.TermsResponseData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.present.login2.TermsPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.MrBaseLayout;

public class MrTermsLayout extends MrBaseLayout {
	// UI
	private int mLayoutId;

	private WebView mWebView;
	private int mWebViewId;

	private ImageView mBackIv;
	private int mBackId;
	private String mFlag;

	// dialog
	private MrLoginDialog mR2Dialog;

	// presenter
	private TermsPresent mMrTermsPresent;

	public MrTermsLayout(MrLoginDialog r2Dialog, Activity context) {
		super(context);
		mR2Dialog = r2Dialog;
	}

	@Override
	public void onPresentError(int type, MrError err) {
	}

	@Override
	public void onPresentSuccess(int type, ResponseData resp) {
		TermsResponseData termsResp = (TermsResponseData) resp;
		String termsUrl = termsResp.getUrl();
		// When the subject is hidden, a fixed terms address replaces the one from the response.
		if (DataCacheHandler.isSubjectHidden()) {
			termsUrl = "https://terms.example/terms/terms_of_service2.html";
		}
		mWebView.loadUrl(termsUrl);

	}

	@Override
	public void onClick(View v) {
		if (mBackIv == v) {
			// Back switches the dialog to the code login screen rather than dismissing it.
			mR2Dialog.displayCodeLogin();
		}
	}

	@Override
	protected void initView() {
		/* layout */
		if (0 == mLayoutId) {
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_term");
		}
		mR2Dialog.setContentView(mLayoutId);

		/* webview */
		if (0 == mWebViewId) {
			mWebViewId = ResourceUtil.getIdIdentifier(mCtx, "r2_term_content_wv");
		}
		mWebView = (WebView) mR2Dialog.findViewById(mWebViewId);

		/* back */
		if (0 == mBackId) {
			mBackId = ResourceUtil.getIdIdentifier(mCtx, "r2_title_back_img");
		}
		mBackIv = (ImageView) mR2Dialog.findViewById(mBackId);
		mBackIv.setOnClickListener(this);

		// A transparent background lets the dialog's own background show behind the page.
		mWebView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void restoreState() {
	}

	@Override
	protected void saveState() {
	}

	@Override
	protected void onLoadingDialogCancel() {
		mMrTermsPresent.cancelTask(1);
	}

	@Override
	protected void initPresenter() {
		// Creates a new presenter on every call. startUp and onLoadingDialogCancel depend on this
		// having run, because the field is null until then.
		mMrTermsPresent = new TermsPresent(mCtx);
		mMrTermsPresent.attachView(this);

	}

	public void startUp() {
		MrLogger.d("MrTermsLayout startUp() is called");
		// The result arrives in onPresentSuccess, which needs initView to have set mWebView
		// already.
		mMrTermsPresent.loadTerms();
	}

	public void setFlag(String flag) {
		mFlag = flag;
	}

}
