/*
 * Drives the server-side payment steps: a product query (task 4001) and a pre-order (task 4002).
 * Each step runs through its own model, which calls back into this presenter. mTaskId records the
 * step started last, and both callbacks branch on it to dismiss loading and forward the result to
 * an attached view. Cancellation also goes by these ids, and only confirmed cancellations reach
 * the view.
 */
package com.callaren.sdk.present.pay;

import android.app.Activity;
import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.request.PayOrderRequest;
import com.callaren.sdk.entity.request.QueryProductRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.pay.PayOrderModel;
import com.callaren.sdk.model.pay.QueryProductModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.view.MrBaseView;

public class MrPayPresent implements MrBasePresent {
    private Activity mActivity;
    private Context mContext;
    private MrBaseView mView;
    private String mProductId;
    private String mOrderId;

    // 获取商品信息模型
    private MrBaseModel mQueryModel;
    // 预下单模型
    private MrBaseModel mOrderModel;
    private MrBaseModel mThirdModel;

    /**
     * Set to 4001 or 4002 by the starters. The callbacks read it when a result arrives, so the
     * latest starter decides which id is reported.
     */
    private int mTaskId;

    public MrPayPresent(Activity activity) {
        mActivity = activity;
        // The application context is taken once here, so every request built later uses the same
        // context rather than one tied to the Activity's lifetime.
        mContext = mActivity.getApplicationContext();
    }

    /**
     * 开始查询商品信息
     * @param productId
     */
    public void queryProductInfo(String productId) {
        mTaskId = 4001;
        if (isViewAttached()) {
            mView.showLoading();
        }
        QueryProductRequest queryProductRequest = new QueryProductRequest(mContext, productId);
        mQueryModel = new QueryProductModel(this, queryProductRequest);
        mQueryModel.executeTask();
    }

    /**
     * 负责预下单操作
     * @param payEntity
     * @param productId
     */
    public void placeOrder(MrPayEntity payEntity, String productId) {
        mTaskId = 4002;
        if (isViewAttached()) {
            mView.showLoading();
        }
        PayOrderRequest payOrderRequest = new PayOrderRequest(mContext, payEntity, productId);
        // The order request carries the payment entity and the product id. Its result arrives in
        // onModelSuccess under 4002.
        mOrderModel = new PayOrderModel(this, payOrderRequest);
        mOrderModel.executeTask();

    }

    public void onPaymentEvent(String paytype, String orderId, String extraData) {
    }

    @Override
    public void attachView(MrBaseView view) {
        this.mView = view;
    }

    @Override
    public void detachView(MrBaseView view) {
        this.mView = null;
    }

    @Override
    public void cancelTask(int taskId) {
        boolean res = false;
        switch (taskId) {
            case 4001:
                MrLogger.d("user cancel the query product info task");
                res = mQueryModel.cancelTask();
                break;
            case 4002:
                MrLogger.d("user cancel the place order task");
                res = mOrderModel.cancelTask();
                break;
        }

        // The view receives CANCEL_ERROR only when the model confirms the cancellation. Ids other
        // than 4001 and 4002 do nothing.
        if (isViewAttached() && res) {
            mView.onPresentError(taskId, MrConstants.CANCEL_ERROR);
        }
    }

    @Override
    public boolean isViewAttached() {
        return mView != null;
    }

    @Override
    public void onModelSuccess(ResponseData response) {
        MrLogger.d("Pay MODEL on Success");
        // Results for 4001 and 4002 dismiss the loading their starters showed before reaching the
        // view. The 4003 branch forwards the result without touching loading. Any other id is
        // dropped.
        switch (mTaskId) {
            case 4001:
            case 4002:
                if (isViewAttached()) {
                    mView.dismissLoading();
                    mView.onPresentSuccess(mTaskId, response);
                }
                break;
            case 4003:
                if (isViewAttached()) {
                    mView.onPresentSuccess(mTaskId, response);
                }
                break;
        }
    }

    @Override
    public void onModelFail(MrError error) {
        MrLogger.d("Pay MODEL on fail");
        // Mirrors onModelSuccess: failures are routed by the same ids and reach the view tagged
        // with mTaskId.
        switch (mTaskId) {
            case 4001:
            case 4002:
                if (isViewAttached()) {
                    mView.dismissLoading();
                    mView.onPresentError(mTaskId, error);
                }
                break;
            case 4003:
                if (isViewAttached()) {
                    mView.onPresentError(mTaskId, error);
                }
                break;
        }
    }




}
