/*
 * Real-name verification dialog whose content is built entirely by its layout object. The layout
 * is created and initialized during construction.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.callaren.sdk.view.login.MrRealNameAuthenticationLayout;

public class MrRealNameDialog extends MrBaseDialog {
    private Activity mAct;

    private MrRealNameAuthenticationLayout mrRealNameAuthenticationLayout;

    public MrRealNameDialog(@NonNull Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mAct = activity;

        // The field is always null at this point in the constructor, so a new layout is created on
        // every construction.
        if (mrRealNameAuthenticationLayout == null) {
            mrRealNameAuthenticationLayout = new MrRealNameAuthenticationLayout(mAct, this);
        }

        mrRealNameAuthenticationLayout.init();
    }
}
