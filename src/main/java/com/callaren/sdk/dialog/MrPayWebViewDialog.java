/*
 * Payment dialog that shows a payment web page layout for a given order. The final outcome is
 * reported once through a Void callback.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.view.pay.MrPayWebViewLayout;

public class MrPayWebViewDialog extends MrBaseDialog {
    private Activity mAct;
    private MrPayEntity mMrPayEntity;
    private MrCallback<Void> mMrCallback;
    private MrPayWebViewLayout mrPayWebViewLayout;

    public MrPayWebViewDialog(Activity act, MrPayEntity mrPayEntity, MrCallback<Void> mrCallback) {
        // Uses a light, title-less theme rather than the translucent fullscreen one used by the
        // other dialogs.
        super(act, android.R.style.Theme_Light_NoTitleBar);
        mMrPayEntity = mrPayEntity;
        mAct = act;
        mMrCallback = mrCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MrLogger.d("MrPayDialog onCreate()");
        super.onCreate(savedInstanceState);
    }

    private void init() {
        displayPayWebViewLayout();
    }

    @Override
    public void onAttachedToWindow() {
        MrLogger.d("MrPayDialog onAttachedToWindow()");
        // The layout is built here rather than in the constructor, so it is set up only once the
        // dialog has a window; each re-attach re-runs init on the same instance.
        super.onAttachedToWindow();
        init();
    }

    /**
     * Once the layout exists, the back key goes to its close handler. Before that, the back key
     * reports error -1 directly.
     */
    @Override
    public void onBackPressed() {
        // 取消支付
        if (null != mrPayWebViewLayout) {
            mrPayWebViewLayout.close();
        } else {
            callbackOnError(new MrError(-1, "取消支付"));
        }
    }

    /**
     * The error is passed to the callback first; then the web layout and this dialog are both
     * dismissed.
     */
    public void callbackOnError(MrError error) {
        if (mMrCallback != null) {
            mMrCallback.onFail(error);
        }
        mrPayWebViewLayout.dismiss();
        dismiss();
    }

    public void callbackOnSuccess() {
        if (mMrCallback != null) {
            // The callback gets null because its type is Void.
            mMrCallback.onSuccess(null);
        }
        mrPayWebViewLayout.dismiss();
        dismiss();
    }

    public void displayPayWebViewLayout() {
        if (mrPayWebViewLayout == null) {
            mrPayWebViewLayout = new MrPayWebViewLayout(this, mAct);
        }
        mrPayWebViewLayout.init();
    }

    /**
     * Gives the payment layout access to the order passed to the constructor.
     */
    public MrPayEntity getMrPayEntity() {
        return mMrPayEntity;
    }

}
