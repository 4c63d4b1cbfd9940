/*
 * Base for activity-bound layouts that can show a loading dialog. init calls initView and then
 * initPresenter, in that order. The dialog is built on the first showLoading call with a style
 * looked up by name, ignores taps outside it, and reports a cancel through onLoadingDialogCancel.
 * After that it is reused for later calls.
 */
package com.callaren.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.widget.MrLoadingView;

/**
 * 类描述：全部Layout的基类
 */

public abstract class MrBaseLayout implements View.OnClickListener, MrBaseView {
    protected Context mCtx;
    protected Activity mGameAct;
    private MrLoadingView mR2LoadingDialog;

    public MrBaseLayout(Activity activity) {
        mGameAct = activity;
        // The application context is used for resource lookups, while the dialog is built on the
        // activity itself.
        mCtx = activity.getApplicationContext();
    }

    @Override
    public void dismissLoading() {
        // This does nothing if showLoading has never been called.
        if (mR2LoadingDialog != null) {
            mR2LoadingDialog.dismiss();
        }
    }

    public void init() {
        initView();
        initPresenter();
    }

    protected abstract void initPresenter();

    protected abstract void initView();

    /**
     * 加载loading框被cancel时回调
     *
     */
    protected abstract void onLoadingDialogCancel();

    /**
     * 恢复界面状态
     *
     */
    protected abstract void restoreState();

    /**
     * 用以记录界面临时状态
     *
     */
    protected abstract void saveState();

    @Override
    public void showLoading() {
        MrLogger.d("showLoading is called");

        // The dialog is built once; later calls only show the same instance again, keeping its
        // style and listener.
        if (mR2LoadingDialog == null) {
            int loadingDialogStyle = ResourceUtil.getStyleId(mCtx, "loadingDialogStyle");
            mR2LoadingDialog = new MrLoadingView(mGameAct, loadingDialogStyle);

            mR2LoadingDialog.setCanceledOnTouchOutside(false);
            mR2LoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onLoadingDialogCancel();
                }
            });
        }
        mR2LoadingDialog.show();
    }
}
