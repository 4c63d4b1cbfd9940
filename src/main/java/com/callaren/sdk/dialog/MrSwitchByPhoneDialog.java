/*
 * Hosts MrSwitchByPhoneLayout in a full-screen translucent dialog and turns its outcome into one
 * call on the given callback, followed by dismissal.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.view.login.MrSwitchByPhoneLayout;

/**
 * Switch-account dialog: logs in with a bound phone and its password (MrSwitchByPhoneLayout).
 */
public class MrSwitchByPhoneDialog extends MrBaseDialog {
    private MrCallback<ResponseLoginData> mCallback;
    private MrSwitchByPhoneLayout mSwitchByPhoneLayout;

    public MrSwitchByPhoneDialog(Activity act, MrCallback<ResponseLoginData> callback) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mCallback = callback;
        // The layout is built and initialised in the constructor and receives this dialog, so it
        // exists before show is called.
        mSwitchByPhoneLayout = new MrSwitchByPhoneLayout(this, act);
        mSwitchByPhoneLayout.init();
    }

    @Override
    public void onBackPressed() {
        // closes only through the cancel or success callbacks
    }

    public void callbackOnCancel() {
        // A cancel reaches the callback as a failure with code -3001, not as a separate event.
        mCallback.onFail(MrConstants.CANCEL_ERROR);
        dismiss();
    }

    public void callbackOnSuccess(ResponseLoginData data) {
        mCallback.onSuccess(data);
        dismiss();
    }
}
