/*
 * Collects a real name and an 18-character identity card number inside a MrRealNameDialog, checks
 * them locally, and sends them with the stored user id and username to a RealNamePresent for
 * authentication. initView sets the dialog's content and makes this layout the click handler for
 * the close and OK controls. initPresenter creates the presenter once and attaches this layout, so
 * results come back through onPresentSuccess or onPresentError. A single TextView carries every
 * validation and server message; it starts hidden and is shown on each failure, while success
 * shows a toast and dismisses the dialog.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.callaren.sdk.dialog.MrRealNameDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.RealNameResponseData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.realname.RealNamePresent;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;

public class MrRealNameAuthenticationLayout extends MrBaseLayout{
	
	
	//UI 
	private int mLayoutId;
	private ImageView mCloseIv;
	private int mCloseId;
	private Button mOkBtn;
	private int mOkId;
	private EditText mRealNameEt;
	private int mRealNameId;
	private EditText mIdentityCardNumEt;
	private int mIdentityCardNumId;
	private TextView mAuthenticationErrorTv;
	private int mAuthenticationErrorId;
	
	/**
	 * Dialog that hosts this layout's views; every findViewById lookup and each dismissal goes
	 * through it.
	 */
	private MrRealNameDialog mrRealNameDialog;
	private RealNamePresent mrRealnamePresent;

	public MrRealNameAuthenticationLayout(Activity activity, MrRealNameDialog mrRealNameDialog) {
		super(activity);
		this.mrRealNameDialog = mrRealNameDialog;
	}
	
	@Override
	public void onPresentError(int type, MrError error) {
		// A null or empty message falls back to a fixed failure text, so the error line never
		// shows blank.
		String msg = error.getMsg();
        if (TextUtils.isEmpty(msg)) {
            msg = "实名失败";
        }
        mAuthenticationErrorTv.setText(msg);
        mAuthenticationErrorTv.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPresentSuccess(int type, ResponseData responseData) {
		// The cast assumes this presenter reports only RealNameResponseData. Status 0 is treated
		// as a rejection and shows the server's message; any other status counts as success.
		RealNameResponseData realNameResponseData = (RealNameResponseData) responseData;
		if (realNameResponseData.getStatus() == 0) {
			mAuthenticationErrorTv.setText(realNameResponseData.getMsg());
	        mAuthenticationErrorTv.setVisibility(View.VISIBLE);
		}else {
			ToastUtil.showRawMsg(mCtx, "实名成功");
			mrRealNameDialog.dismiss();
		}
	}

	@Override
	protected void initView() {
		if(mLayoutId == 0){
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_real_name_authentication");
		}
		
		// Content must be set before the findViewById calls below, or they would find no views.
		mrRealNameDialog.setContentView(mLayoutId);
		
		if(mCloseId == 0){
			mCloseId = ResourceUtil.getIdIdentifier(mCtx, "mr_real_name_close_iv");
		}
		
		if (mRealNameId == 0) {
			mRealNameId = ResourceUtil.getIdIdentifier(mCtx, "mr_real_name_et");
		}
		
		if (mIdentityCardNumId == 0) {
			mIdentityCardNumId = ResourceUtil.getIdIdentifier(mCtx, "mr_identity_card_num_et");
		}
		
		if (mAuthenticationErrorId == 0) {
			mAuthenticationErrorId = ResourceUtil.getIdIdentifier(mCtx, "mr_authentication_error_tv");
		}
		
		if (mOkId == 0) {
			mOkId = ResourceUtil.getIdIdentifier(mCtx, "mr_real_name_ok_btn");
		}
		
		
		mCloseIv = (ImageView) mrRealNameDialog.findViewById(mCloseId);
		mRealNameEt = (EditText) mrRealNameDialog.findViewById(mRealNameId);
		mIdentityCardNumEt = (EditText) mrRealNameDialog.findViewById(mIdentityCardNumId);
		mAuthenticationErrorTv = (TextView) mrRealNameDialog.findViewById(mAuthenticationErrorId);
		mOkBtn = (Button) mrRealNameDialog.findViewById(mOkId);
		
		// This layout listens to both controls, and onClick tells them apart by identity.
		mCloseIv.setOnClickListener(this);
		mOkBtn.setOnClickListener(this);
		
		// INVISIBLE rather than GONE keeps the error line's space reserved, so showing it later
		// does not shift the form.
		mAuthenticationErrorTv.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void restoreState() {

	}

	@Override
	protected void saveState() {

	}

	@Override
	protected void onLoadingDialogCancel() {

	}

	@Override
	protected void initPresenter() {
		if (mrRealnamePresent == null) {
			mrRealnamePresent = new RealNamePresent(mCtx);
		}
		// Attaching on every call reconnects a rebuilt view while keeping the same presenter.
		mrRealnamePresent.attachView(this);
	}

	@Override
	public void onClick(View view) {
		if(mCloseIv == view){
			mrRealNameDialog.dismiss();
		}else if (mOkBtn == view) {
			// Both inputs are trimmed, so input that is only whitespace counts as empty.
			String realname = mRealNameEt.getEditableText().toString().trim();
			String identityNum = mIdentityCardNumEt.getEditableText().toString().trim();
			// Checks run in order and stop at the first failure: name present, card number
			// present, length, then format. The request is sent only when all of them pass. For
			// example, a 17-character number gets the length message and never reaches the regular
			// expression.
			if (realname.equals("")) {
				mAuthenticationErrorTv.setVisibility(View.VISIBLE);
				mAuthenticationErrorTv.setText("请输入您的姓名");
			} else if (identityNum.equals("")) {
				mAuthenticationErrorTv.setVisibility(View.VISIBLE);
				mAuthenticationErrorTv.setText("请输入您的身份证号码");
			} else if (checkIdentityCardNum(identityNum) == IdentityCardNumState.incomplete) {
				mAuthenticationErrorTv.setVisibility(View.VISIBLE);
				mAuthenticationErrorTv.setText("身份证需为18位");
			} else if (checkIdentityCardNum(identityNum) == IdentityCardNumState.inexistence) {
				mAuthenticationErrorTv.setVisibility(View.VISIBLE);
				mAuthenticationErrorTv.setText("身份证号码格式错误");
			} else {
				// The account identity comes from shared preferences, not from the form.
				String userid = SharedPreferenceUtil.getUserId(mCtx);
				String userName = SharedPreferenceUtil.getUsername(mCtx);
				mrRealnamePresent.authenticate(userid, userName, identityNum, realname);
			}
		}
	}

	

	/**
	 * Result codes returned by checkIdentityCardNum.
	 */
	public interface IdentityCardNumState{
		public static final int match = 0;
		public static final int incomplete = 1;
		public static final int inexistence = 2;
	}
	
	/**
	 * Returns incomplete for any length other than 18 without running the pattern. Returns
	 * inexistence when RegExpUtil rejects an 18-character string, and match otherwise.
	 */
	private int checkIdentityCardNum(String identityCardNum){
		int result = IdentityCardNumState.match;
		if (identityCardNum.length() != 18) {
			result = IdentityCardNumState.incomplete;
			return result;
		}
		
		if (!RegExpUtil.matchIdentityCardNum(identityCardNum)) {
			result = IdentityCardNumState.inexistence;
		}
		
		return result;
	}
}
