/*
 * Reports pending pay orders to the SDK server from a background thread until the local order
 * table is empty. work() starts a thread that runs working(), which waits ten seconds and then
 * repeatedly loads every row from MrPayOrderDBHandler and asks the server for each order's state.
 * Rows the server reports with state 2 are deleted and trigger the stored callback. If any order
 * in a pass is still unconfirmed, the loop sleeps a minute before reading the table again.
 * setMrCallback must be called before work, because each confirmed order invokes the callback.
 */
package com.callaren.sdk.handler;

import android.content.Context;
import android.os.SystemClock;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.request.OrderStateRequest;
import com.callaren.sdk.entity.response.OrderStateResponse;
import com.callaren.sdk.handler.MrPayOrderDBHandler.PayOrderEntity;
import com.callaren.sdk.utils.HttpUtils;
import com.callaren.sdk.utils.MrLogger;

import java.util.List;

/**
 * 发送支付结果的入口类
 *
 */
public class MrPayOrderStatusHandler {

    /**
     * Declared volatile so that the double-checked locking in getInstance hands out a fully built
     * instance.
     */
    private static volatile MrPayOrderStatusHandler SINGLETON;

    /**
     * True while a working() loop runs; work() reads it to avoid starting another thread.
     */
    private volatile boolean             isWorking; // 是否已经开启线程，确保单例

    private Context                      mCtx;
    private MrCallback<Void>       mrCallback;
    private List<PayOrderEntity> mAllPayOrders; // 所有待未处理的订单
    private MrPayOrderDBHandler  mDBHelper;  // 数据库操作类

    private MrPayOrderStatusHandler(Context context) {
        this.mCtx = context;
        mDBHelper = new MrPayOrderDBHandler(context);
    }

    /**
     * The Context from the first call is kept for the life of the singleton; later calls with
     * another Context get the same instance.
     */
    public static MrPayOrderStatusHandler getInstance(Context context) {
        if (SINGLETON == null) {
            synchronized (MrPayOrderStatusHandler.class) {
                if (SINGLETON == null) {
                    SINGLETON = new MrPayOrderStatusHandler(context);
                }
            }
        }
        return SINGLETON;
    }

    /**
     * 查询该笔订单的支付结果
     *
     * @param payOrderEntity {@link PayOrderEntity}
     * @return true if server reported the order paid (state 2), false if not
     */
    private boolean isServerResponsed(PayOrderEntity payOrderEntity) {
        // This is a blocking network call, which is why it runs on the worker thread started by
        // work().
        String serverResponse = HttpUtils.sendRequest(new OrderStateRequest(mCtx,
                                                                            payOrderEntity.getUid(),
                                                                            payOrderEntity.getCno()));
        OrderStateResponse orderStateResponse = new OrderStateResponse(serverResponse);
        // A code of -1 counts as no usable answer. The order counts as confirmed only when the
        // code is not -1 and the state is 2; for example, code 0 with state 1 returns false and
        // keeps the row for the next pass.
        boolean isServerResponsed = orderStateResponse.getCode() != -1;
        if (isServerResponsed && orderStateResponse.getOrderState() == 2) {
            // 回调该笔支付结果
            mrCallback.onSuccess(null);
        }
        return isServerResponsed && orderStateResponse.getOrderState() == 2;
    }

    /**
     * Declared synchronized, so at most one thread runs this loop at a time.
     */
    private synchronized void working() {
        MrLogger.d("MrPayOrderStatusHandler working() called");
        boolean sleep = false; // 是否需要休息
        if (!isWorking) {
            isWorking = true;
            // 延迟发送订单信息
            SystemClock.sleep(10000);
            // The table is reloaded on every pass, so orders inserted while the loop runs are
            // picked up; the loop ends only when a read returns no rows.
            while ((mAllPayOrders = mDBHelper.getAllPayOrder()) != null && mAllPayOrders.size() >= 1) {
                MrLogger.d("some pay orders in the db, so notify sdk server");
                // Reset on each pass so that the one-minute pause happens only when this pass left
                // an order unconfirmed.
                sleep = false;
                for (PayOrderEntity payOrderEntity : mAllPayOrders) {
                    if (isServerResponsed(payOrderEntity)) {
                        // sdk服务端已经收到了支付结果，从待发货表中将该条记录删除
                        mDBHelper.deletePayOrder(payOrderEntity);
                    } else {
                        sleep = true;
                    }
                }
                if (sleep) {
                    // With one pending order the timeline is a 10 s wait, a request, a 60 s pause,
                    // another request, and so on until the server reports state 2.
                    SystemClock.sleep(60000);
                }
            }
            MrLogger.d("no pay order in the db, so stop");
            isWorking = false;
        } else {
            // 已经开启了发送线程，直接返回
            MrLogger.a("THREAD FOR SENDING PAY RESULTS IS ALREADY RUNNING");
        }
    }

    public void setMrCallback(MrCallback<Void> mrCallback) {
        this.mrCallback = mrCallback;
    }

    /**
     * Returns at once; the ten-second delay and all network calls run on the new thread.
     */
    public void work() {
        MrLogger.d("isWorking: " + isWorking);
        if (isWorking) {
            MrLogger.d("MrPayOrderStatusHandler is working");
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    working();
                }
            }).start();
        }
    }

}
