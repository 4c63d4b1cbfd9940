/*
 * Full-screen splash dialog that only shows a fixed layout looked up by name. It adds no behaviour
 * beyond the bar hiding from its base class.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.callaren.sdk.utils.ResourceUtil;

public class MrSplashDialog extends MrBaseDialog {
    private Activity mAct;

    public MrSplashDialog(@NonNull Activity activity) {
        // Defaults to the translucent fullscreen theme used by the other dialogs.
        this(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    public MrSplashDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
        mAct = activity;
        setContentView(ResourceUtil.getLayoutIdentifier(mAct, "mr_splash_dialog_layout"));
    }
}
