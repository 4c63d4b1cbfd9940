/*
 * Shows a loading dialog while one presenter request runs, then hands the outcome to a callback.
 * startUp attaches this view and starts the load. The presenter drives showLoading and
 * dismissLoading, and finally calls onPresentSuccess or onPresentError; each of those detaches the
 * view before calling the callback. The dialog is built on first show and reused after that.
 */
package com.callaren.sdk.view.loading;

import android.app.Activity;
import android.content.DialogInterface;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.login.LoadingPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.MrBaseView;
import com.callaren.sdk.widget.MrLoadingView;

/**
 * 只显示加载框的界面：运行一个 LoadingPresent，把结果交给回调。
 * 返回键取消加载时，presenter 以 CANCEL_ERROR 回调失败。
 */
public class MrLoadingLayout<T> implements MrBaseView {
    private Activity mAct;
    private LoadingPresent mPresent;
    private MrCallback<T> mCallback;
    private MrLoadingView mLoadingView;

    public MrLoadingLayout(Activity activity) {
        mAct = activity;
    }

    /**
     * Must run before anything else, because the presenter and callback fields stay null until it
     * does; the view is attached before load so the presenter has a view to report to.
     */
    public void startUp(LoadingPresent present, MrCallback<T> callback) {
        mPresent = present;
        mCallback = callback;
        present.attachView(this);
        present.load();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPresentSuccess(int type, ResponseData data) {
        mPresent.detachView(this);
        // The cast to T is unchecked, so a response of another type fails only later, where the
        // callback's code uses it as T.
        mCallback.onSuccess((T) data);
    }

    @Override
    public void onPresentError(int type, MrError error) {
        MrLogger.d("MrLoadingLayout error: " + error);
        mPresent.detachView(this);
        mCallback.onFail(error);
    }

    @Override
    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = new MrLoadingView(mAct, ResourceUtil.getStyleId(mAct, "loadingDialogStyle"));
            mLoadingView.setCanceledOnTouchOutside(false);
            mLoadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mPresent.cancelTask(1);
                }
            });
        }
        mLoadingView.show();
    }

    @Override
    public void dismissLoading() {
        if (mLoadingView != null) {
            mLoadingView.dismiss();
        }
    }
}
