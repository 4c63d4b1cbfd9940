/*
 * Runs the phone-binding step of the upgrade dialog for the account chosen in the picker. The user
 * enters a phone number and taps the code field's button to request an SMS code through the bind
 * presenter, then submits phone and code together with the account's stored password. Field text,
 * focus and error keys are kept in MrEditTextView.State objects, which are pushed to the views
 * with display after each change. Presenter results come back in onPresentSuccess or
 * onPresentError with the task type. A successful code request starts a 30-second countdown on the
 * code button, and either a successful bind or the skip button opens the success screen.
 */
package com.callaren.ysdk.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.present.login2.MrBindPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditTextView;
import com.callaren.sdk.widget.MrTitleView;
import com.callaren.ysdk.dialog.YsdkAccountUpgradeDialog;

import java.util.Timer;
import java.util.TimerTask;

public class MrYsdkBindPhoneLayout extends MrBaseLayout implements MrTitleView.OnCloseListener, MrEditTextView.OnEtClickListener, MrEditTextView.OnEtFocusChangeListener{
    private int mLayoutId;
    private int mCodeId;
    private int mPhoneId;
    private int mNextBtnId;
    private int mSkipBtnId;
    private MrEditTextView mPhoneR2EtView;
    /**
     * restoreState creates these only when null, so running initView again reuses the same state
     * objects.
     */
    private MrEditTextView.State mPhoneState;
    private MrEditTextView.State mPwdState;
    private MrEditTextView.State mCodeState;
    private MrEditTextView mCodeR2EtView;
    private Button mNextBtn;
    private Button mSkipBtn;
    private MrBindPresent mMrBindPresent;
    /**
     * Task types that onPresentSuccess branches on and that cancelTask receives.
     */
    public static final int REQUIRE_CODE = 31;
    public static final int BIND = 32;
    /**
     * Seconds left in the resend countdown, reset to start each time the countdown begins.
     */
    private int current;
    private int start = 30;
    /**
     * Bound to the main looper so Timer callbacks, which run on a background thread, update views
     * on the UI thread.
     */
    private Handler mHandler;
    /**
     * Records the last request started, REQUIRE_CODE or BIND, so cancelling the loading dialog
     * cancels that request.
     */
    private int currentTask;
    private int back_id;
    private View back_view;
    private MrUserInfoDbHelper.AccountInfoEntity curAccountInfo;
    private YsdkAccountUpgradeDialog ysdkAccountUpgradeDialog;

    public MrYsdkBindPhoneLayout(Activity act, YsdkAccountUpgradeDialog ysdkAccountUpgradeDialog, MrUserInfoDbHelper.AccountInfoEntity curAccountInfo) {
        super(act);
        this.ysdkAccountUpgradeDialog = ysdkAccountUpgradeDialog;
        this.curAccountInfo = curAccountInfo;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void initView() {
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_ysdk_bind_phone");
        }
        // The dialog's content is replaced by layout id, so the views below are found through the
        // dialog itself.
        ysdkAccountUpgradeDialog.setContentView(mLayoutId);

        if(back_id==0){
            back_id = ResourceUtil.getIdIdentifier(mCtx,"r2_title_back_img");
        }
        back_view = ysdkAccountUpgradeDialog.findViewById(back_id);
        back_view.setOnClickListener(this);

        if (mPhoneId == 0) {
            mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_phone_et");
        }
        mPhoneR2EtView = (MrEditTextView) ysdkAccountUpgradeDialog.findViewById(mPhoneId);

        if (mCodeId == 0) {
            mCodeId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_code_et");
        }
        mCodeR2EtView = (MrEditTextView) ysdkAccountUpgradeDialog.findViewById(mCodeId);

        mCodeR2EtView.setOnEtClickListener(this);

        if (mNextBtnId == 0) {
            mNextBtnId = ResourceUtil.getIdIdentifier(mCtx, "mr_ysdk_bind_next_btn");
        }
        mNextBtn = (Button) ysdkAccountUpgradeDialog.findViewById(mNextBtnId);

        if(mSkipBtnId==0){
            mSkipBtnId = ResourceUtil.getIdIdentifier(mCtx,"mr_ysdk_bind_skip_btn");
        }
        mSkipBtn = (Button) ysdkAccountUpgradeDialog.findViewById(mSkipBtnId);
        mNextBtn.setOnClickListener(this);
        mSkipBtn.setOnClickListener(this);

        mPhoneR2EtView.setOnEtFocusChangeListener(this);
        mCodeR2EtView.setOnEtFocusChangeListener(this);
        // Must come after the views are found, because restoreState displays the states into them.
        restoreState();
    }

    @Override
    protected void initPresenter() {
        if(mMrBindPresent==null) {
            mMrBindPresent = new MrBindPresent(mCtx);
        }
        mMrBindPresent.attachView(this);
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {
        if(mPhoneState==null) {
            mPhoneState = new MrEditTextView.State();
            // The phone field is focused on first display.
            mPhoneState.setHasFocus(true);
        }

        if(mPwdState==null) {
            mPwdState = new MrEditTextView.State();
        }

        if(mCodeState==null) {
            mCodeState = new MrEditTextView.State();
        }

        mPhoneR2EtView.display(mPhoneState);
        mCodeR2EtView.display(mCodeState);
    }

    @Override
    public void onClick(View v) {
        if(mNextBtn==v){
            doBind();
        } else if(mSkipBtn==v){
            ysdkAccountUpgradeDialog.showAccountUpgradeSuccessLayout();
        } else if(back_view==v){
            ysdkAccountUpgradeDialog.showSelAccountLayout();
        }
    }

    private void doBind(){
        MrLogger.d("R2 Phone Bind called");
        boolean checkPhone = checkPhone();
        // Both checks run before the test, so each field shows its own error even when the other
        // one fails too.
        boolean checkCode = checkCode();

        if(checkPhone && checkCode) {
            MrLogger.d("R2 Phone bind begin");
            currentTask = BIND;
            String phone = mPhoneR2EtView.getInputText().trim();
            String code = mCodeR2EtView.getInputText().trim();
            // The selected account's stored password is sent along with phone and code.
            mMrBindPresent.doBind(phone, code, curAccountInfo.getPassword());
        }
    }

    @Override
    public void onEtFocusChange(View view, boolean hasFocus) {
        // Gaining focus clears the flag on the other states; losing focus validates that field, so
        // its error shows as soon as the user leaves it.
        if(mPhoneR2EtView==view){
            if( hasFocus){
                mPhoneState.setHasFocus(true);
                mPwdState.setHasFocus(false);
                mCodeState.setHasFocus(false);
            } else {
                mPhoneState.setHasFocus(false);
                checkPhone();
            }
        } else if(mCodeR2EtView==view) {
            if( hasFocus ) {
                mPhoneState.setHasFocus(false);
                mPwdState.setHasFocus(false);
                mCodeState.setHasFocus(true);
            } else {
                mCodeState.setHasFocus(false);
                checkCode();
            }
        }
    }

    /**
     * Copies the raw input into mPhoneState, sets an error key (empty, bad format, or blank when
     * valid) and redisplays the field; it returns true only for non-empty text that RegExpUtil
     * accepts.
     */
    private boolean checkPhone(){
        boolean result = false;

        String phone = mPhoneR2EtView.getInputText();
        mPhoneState.setContent(phone);

        if (TextUtils.isEmpty( phone )) {// 输入为空
            mPhoneState.setErrContent("r2_err_phone_empty");
        } else {
            boolean matchPhonenumber = RegExpUtil.matchPhonenumber(phone);
            if (matchPhonenumber) {// 输入的格式为手机号码
                mPhoneState.setErrContent("");
                result = true;
            } else {// 输入的格式错误
                mPhoneState.setErrContent("r2_err_phone_format");
            }
        }
        mPhoneR2EtView.display(mPhoneState);

        return result;
    }

    private boolean checkCode(){
        boolean result = false;

        String code = mCodeR2EtView.getInputText();
        mCodeState.setContent(code);

        boolean matchCode;
        // Only emptiness is checked here, and a wrong code comes back later through
        // onPresentError.
        if ("".equals(code)) {
            matchCode = false;
        } else {
            matchCode = true;
        }

        if (matchCode) {
            mCodeState.setErrContent("");
            result = true;
        } else {
            mCodeState.setErrContent("r2_err_code_empty");
        }
        mCodeR2EtView.display(mCodeState);

        return result;
    }

    @Override
    protected void onLoadingDialogCancel() {
        mMrBindPresent.cancelTask( currentTask );
    }

    @Override
    public void onPresentError(int type, MrError error) {
        MrLogger.d("phone bind error, error = " + error);
        int code = error.getCode();
        // Codes tied to a field set that field's error key and give it focus again; -3000 shows a
        // network toast, -3001 is ignored, and any other code is shown as "code : message".
        if( 102 == code ){
            mPhoneState.setErrContent("r2_err_phone_format");
            mPhoneState.setHasFocus( true );
            mPhoneR2EtView.display( mPhoneState );
        } else if( 103 == code ){
            mPhoneState.setErrContent("r2_err_account_exist");
            mPhoneState.setHasFocus( true );
            mPhoneR2EtView.display( mPhoneState );
        } else if( 113 == code ){
            mPhoneState.setErrContent("r2_err_current_phone_already_bound");
            mPhoneState.setHasFocus( true );
            mPhoneR2EtView.display( mPhoneState );
        } else if( 121 == code ){
            mPhoneState.setErrContent("r2_err_code_send_multi");
            mPhoneState.setHasFocus( true );
            mPhoneR2EtView.display( mPhoneState );
        } else if( 1001 == code ){
            mCodeState.setErrContent("r2_err_code");
            mCodeState.setHasFocus( true );
            mCodeR2EtView.display( mCodeState );
        } else if( -3000 == code ){
            ToastUtil.show(mCtx, "r2_err_network");
        }else if( -3001 == code ){
        } else {
            ToastUtil.showRawMsg( mCtx, error.getCode() + " : " + error.getMsg() );
        }
    }

    @Override
    public void onPresentSuccess(int type, ResponseData responseData) {

        MrLogger.d("R2 BIND PHONE PRESENT SUCCESS");

        // A successful code request moves focus to the code field and starts the countdown.
        if( REQUIRE_CODE == type ) {
            MrLogger.d("require code success");
            mCodeState.setHasFocus( true );
            startCountDownTask();
        } else if( BIND == type ) {
            MrLogger.d("bind phone success");
            ToastUtil.show( mCtx, "r2_bind_success" );
            ysdkAccountUpgradeDialog.showAccountUpgradeSuccessLayout();
        }
    }

    @Override
    public void onClose() {
        ysdkAccountUpgradeDialog.callbackOnCancel();
    }

    @Override
    public void onEtClick(View view) {
        // Only the code field's built-in button triggers a code request.
        if(mCodeR2EtView==view){
            requireCode();
        }
    }

    private void requireCode() {
        MrLogger.d("require code");
        // The phone must pass validation first; otherwise its error is shown and no request is
        // sent.
        boolean checkPhone = checkPhone();
        if (checkPhone) {
            String phone = mPhoneR2EtView.getInputText().trim();
            MrLogger.d("begin to require code");
            currentTask = REQUIRE_CODE;
            mMrBindPresent.doRequireCode(phone);
        }
    }

    /**
     * Ticks every 1000 ms starting at once. With start 30 the disabled button shows 30s, 29s and
     * so on down to 1s over 30 ticks; on the 31st tick it is enabled again, relabelled with the
     * get-code string, and the timer is cancelled.
     */
    private void startCountDownTask() {
        Timer timer = new Timer();
        current = start;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Posting to mHandler moves view updates and the read and decrement of current
                // onto the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current == 0) {
                            timer.cancel();
                            mCodeR2EtView.setBtnEnabled(true);
                            mCodeR2EtView.setBtnText(mCtx.getResources().getString(ResourceUtil.getStringIdentifier(mCtx, "r2_register_getcode")));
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
