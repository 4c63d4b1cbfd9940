/*
 * Sends stored pay orders to the server in the background, retrying until the stored table is
 * empty. startSending launches a thread that runs processOrders. That method reloads all orders
 * from PayOrderDBHandler, notifies the server for each one, and deletes each order that was
 * accepted. If any order failed, it sleeps a minute and repeats. The working flag and the method
 * lock keep one pass running at a time.
 */
package com.callaren.sdk.handler;

import android.content.Context;
import android.os.SystemClock;

import com.callaren.sdk.entity.request.PayResponseRequest;
import com.callaren.sdk.entity.response.PayOrderResponse;
import com.callaren.sdk.handler.PayOrderDBHandler.R2PayOrder;
import com.callaren.sdk.utils.HttpUtils;
import com.callaren.sdk.utils.MrLogger;

import java.util.List;

public class PayOrderHandler {

	private Context context;
	private List<R2PayOrder> pendingOrders;
	private volatile boolean working;
	private PayOrderDBHandler dbHandler;
	private volatile static PayOrderHandler instance = null;

	private PayOrderHandler(Context context) {
		this.context = context;
		dbHandler = new PayOrderDBHandler(context);

	}

	/**
	 * Double-checked lazy singleton on a volatile field; only the context from the first call is
	 * kept.
	 */
	public static PayOrderHandler getInstance(Context context) {
		if (instance == null) {
			synchronized (PayOrderHandler.class) {
				if (instance == null) {
					instance = new PayOrderHandler(context);
				}
			}
		}
		return instance;

	}

	/**
	 * Any response code other than -1 counts as delivered, so the order is then deleted.
	 */
	private boolean notifyServer(R2PayOrder order) {
		PayResponseRequest request = new PayResponseRequest(context, order);
		String payRes = HttpUtils.sendRequest(request);
		return new PayOrderResponse(payRes).getCode() != -1;
	}

	/**
	 * Synchronized, so a thread that reaches this while another is inside waits and then runs its
	 * own pass.
	 */
	private synchronized void processOrders() {
		MrLogger.d("PayOrderHandler working() called");

		if (!working) {
			working = true;
			while (true) {
				// Orders are reloaded on each pass, so orders added during a sleep are picked up
				// too.
				pendingOrders = dbHandler.loadOrders();

				// 如果没有待处理的支付订单，则退出此函数
				if (pendingOrders == null || pendingOrders.size() < 1) {
					MrLogger.d("no pay order in the db, so stop");
					break;
				}

				MrLogger.d("some pay orders in the db, so notify sdk server");
				boolean needLoop = false;

				for (R2PayOrder order : pendingOrders) {
					if (!notifyServer(order)) {
						needLoop = true;

					} else {
						dbHandler.deleteOrder(order);

					}
				}

				// 如果还有未处理成功,还需要继续处理
				if (needLoop) {
					// Blocks this background thread for 60 seconds before retrying, e.g. one
					// failed order out of three leaves one row and triggers the wait.
					SystemClock.sleep(60 * 1000L);
				} else {
					break;

				}
			}
			working = false;
		} else {
			MrLogger.w("THREAD FOR SENDING PAY RESULTS IS ALREADY RUNNING");
		}
	}

	public void startSending() {
		// Reads the volatile flag to skip starting a thread while a pass is running.
		if (working) {
			MrLogger.d("PayOrderHandler is working");
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					PayOrderHandler.this.processOrders();

				}
			}).start();
		}
	}
}
