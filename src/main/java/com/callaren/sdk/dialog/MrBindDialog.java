/*
 * Account-binding dialog that first shows a warning screen and can then switch to the binding
 * form. The outcome is reported once through the supplied callback before the dialog closes.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.view.login.MrBindLayout;
import com.callaren.sdk.view.login.MrBindWarnLayout;

public class MrBindDialog extends MrBaseDialog {
    private MrBindLayout mBindLayout;
    private MrBindWarnLayout mrBindWarnLayout;

    private Activity mAct;
    private MrCallback<ResponseBindData> mCallback;

    /**
     * The warning layout is shown as soon as the dialog is constructed; the bind form appears only
     * after showBindLayout is called.
     */
    public MrBindDialog(Activity act, MrCallback<ResponseBindData> callback) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mAct = act;
        this.mCallback = callback;
        showBindWarnLayout();
    }

    private void showBindWarnLayout() {
        if (mrBindWarnLayout == null) {
            mrBindWarnLayout = new MrBindWarnLayout(mAct, this);
        }

        mrBindWarnLayout.init();
    }

    /**
     * Reports cancellation as a failure with CANCEL_ERROR, then dismisses. A null callback just
     * closes the dialog.
     */
    public void callbackOnCancel() {
        if (mCallback != null) {
            mCallback.onFail(MrConstants.CANCEL_ERROR);
        }
        dismiss();
    }

    public void callbackOnSuccess(ResponseBindData data) {
        if (mCallback != null) {
            mCallback.onSuccess(data);
        }
        dismiss();
    }

    /**
     * Left empty so the back key cannot close the dialog without a result being reported.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Does nothing if the bind form has not been built yet.
     */
    public void setEditPasswordGone() {
        if (mBindLayout != null) {
            mBindLayout.setEditPasswordGone();
        }
    }

    /**
     * The layout is created once and reused; repeated calls only re-run init on the same instance.
     */
    public void showBindLayout() {
        if (mBindLayout == null) {
            mBindLayout = new MrBindLayout(this, mAct);
        }
        mBindLayout.init();
    }
}
