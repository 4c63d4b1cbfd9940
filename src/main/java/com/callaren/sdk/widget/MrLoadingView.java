/*
 * A dialog made with the caller's style whose content is the "mr_loading_view" layout, looked up
 * by name when the dialog is built.
 */
package com.callaren.sdk.widget;

import android.app.Activity;

import com.callaren.sdk.dialog.MrBaseDialog;
import com.callaren.sdk.utils.ResourceUtil;

/**
 * 加载中对话框
 */
public class MrLoadingView extends MrBaseDialog {

    public MrLoadingView(Activity activity, int style) {
        super(activity, style);
        setContentView(ResourceUtil.getLayoutIdentifier(activity, "mr_loading_view"));
    }
}
