/*
 * A pay screen drawn into the pay dialog. On init it queries the product and shows its name, price
 * and pay-type icons. Clicking an icon places an order for that pay type. A placed order is stored
 * in the pay-order database and handed to the shared status handler, whose success callback closes
 * the dialog on the UI thread; meanwhile the order's pay page opens in the WebView. Closing
 * deletes the stored order and reports a cancel. mTaskId follows the request last sent, so
 * cancelling the loading dialog cancels that request.
 */
package com.callaren.sdk.view.pay;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrPayWebViewDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.PayOrderResponse;
import com.callaren.sdk.entity.response.ProductResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.MrPayOrderDBHandler;
import com.callaren.sdk.handler.MrPayOrderStatusHandler;
import com.callaren.sdk.present.pay.MrPayPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrPayIconView;
import com.callaren.sdk.widget.MrTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付界面：查询并显示商品，选择支付方式后下单并在WebView中打开支付页；
 * 订单交给MrPayOrderStatusHandler查询支付结果，已支付时通过对话框回调成功。
 */
public class MrPayWebViewLayout extends MrBaseLayout implements MrTitleView.OnCloseListener,
		MrPayIconView.OnIconClickListener {

	/**
	 * Task ids. onPresentSuccess tells results apart by the type it receives, while mTaskId keeps
	 * the one sent last for onLoadingDialogCancel.
	 */
	private static final int TASK_QUERY = 4001;
	private static final int TASK_ORDER = 4002;
	/** 支付方式控件id与支付类型 */
	private static final String[][] PAY_TYPES = {{"r2_pay_wx_icon", "wxpay"}, {"r2_pay_ali_icon", "alipay"}};

	private MrPayWebViewDialog mR2Dialog;
	private MrPayPresent mMrPayPresent;
	private int mTaskId;
	/**
	 * Null until an order succeeds; close() deletes an order from the database only when this is
	 * set.
	 */
	private MrPayOrderDBHandler.PayOrderEntity mPayOrder;

	// UI
	private View mSelectView;
	private TextView mNameTv;
	private TextView mPriceTv;
	private WebView mWebView;
	/**
	 * Filled by initView, one icon per PAY_TYPES row, and read by onIconClick to check only the
	 * clicked icon.
	 */
	private List<MrPayIconView> mIconViews = new ArrayList<>();

	public MrPayWebViewLayout(MrPayWebViewDialog r2Dialog, Activity activity) {
		super(activity);
		mR2Dialog = r2Dialog;
	}

	@Override
	public void init() {
		super.init();
		// Set before the query is sent, so a cancel during the query cancels TASK_QUERY.
		mTaskId = TASK_QUERY;
		mMrPayPresent.queryProductInfo(mR2Dialog.getMrPayEntity().getProductid());
	}

	/**
	 * Looks a view up by its resource name in the dialog, so it only finds views after initView
	 * has set the "mr_pay" content.
	 */
	private View find(String idName) {
		return mR2Dialog.findViewById(ResourceUtil.getIdIdentifier(mCtx, idName));
	}

	@Override
	protected void initView() {
		mR2Dialog.setContentView(ResourceUtil.getLayoutIdentifier(mCtx, "mr_pay"));
		((MrTitleView) find("r2_pay_title")).setOnCloseListener(this);
		mSelectView = find("r2_pay_select_ll");
		mNameTv = (TextView) find("r2_pay_product_name_tv");
		mPriceTv = (TextView) find("r2_pay_product_price_tv");
		// Cleared first so that running initView again does not leave stale icons in the list.
		mIconViews.clear();
		// Column 0 is the icon's view id name and column 1 its pay type, which onIconClick reads
		// back to place the order.
		for (String[] payType : PAY_TYPES) {
			MrPayIconView iconView = (MrPayIconView) find(payType[0]);
			iconView.setPaytype(payType[1]);
			iconView.setOnIconClickListener(this);
			mIconViews.add(iconView);
		}
		mWebView = (WebView) find("r2_pay_content_wv");
		// JavaScript is turned on for the pay page loaded in loadUrl below.
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 支付页在本WebView内打开，不跳转浏览器
		mWebView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initPresenter() {
		// The presenter is created once and reused; it is attached to this view on every call.
		if (null == mMrPayPresent) {
			mMrPayPresent = new MrPayPresent(mGameAct);
		}
		mMrPayPresent.attachView(this);
	}

	@Override
	public void onPresentSuccess(int type, ResponseData resp) {
		if (TASK_QUERY == type) {
			ProductResponse product = (ProductResponse) resp;
			mNameTv.setText(product.getName());
			// The price text comes from the "r2_pay_price" string resource formatted with the
			// product's charge. The selection area only becomes visible once the product has
			// arrived.
			mPriceTv.setText(String.format(ResourceUtil.getString(mCtx, "r2_pay_price"), product.getCharge()));
			mSelectView.setVisibility(View.VISIBLE);
		} else if (TASK_ORDER == type) {
			PayOrderResponse order = (PayOrderResponse) resp;
			MrLogger.d("pay order placed: " + order.getCno());
			// The stored entity pairs the paying uid with the server's order number, and it is
			// inserted before the status handler starts work.
			mPayOrder = new MrPayOrderDBHandler.PayOrderEntity(mR2Dialog.getMrPayEntity().getUid(), order.getCno());
			new MrPayOrderDBHandler(mCtx).insertPayOrder(mPayOrder);
			MrPayOrderStatusHandler statusHandler = MrPayOrderStatusHandler.getInstance(mCtx);
			statusHandler.setMrCallback(new MrCallback<Void>() {
				@Override
				public void onSuccess(Void data) {
					// 查询线程中回调，回到主线程关闭对话框
					mGameAct.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mR2Dialog.callbackOnSuccess();
						}
					});
				}

				@Override
				public void onFail(MrError error) {
				}
			});
			// Status queries start before the WebView is shown, and the selection area is hidden
			// so only the pay page remains.
			statusHandler.work();
			mSelectView.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			mWebView.loadUrl(order.getUrl());
		}
	}

	@Override
	public void onPresentError(int type, MrError err) {
		MrLogger.d("pay layout error, " + err);
		// In the tests, -3000 is the empty-response network error and -3001 is the user cancel.
		// The first gets a localized toast, the cancel gets none, and any other code is shown raw
		// as "code : message".
		if (-3000 == err.getCode()) {
			ToastUtil.show(mCtx, "r2_err_network");
		} else if (-3001 != err.getCode()) {
			ToastUtil.showRawMsg(mCtx, err.getCode() + " : " + err.getMsg());
		}
	}

	@Override
	public void onIconClick(View v) {
		// Icons are compared by identity, so exactly the clicked icon ends up checked.
		for (MrPayIconView iconView : mIconViews) {
			iconView.setChecked(iconView == v);
		}
		// Switches the cancellable task to TASK_ORDER before the order request is sent.
		mTaskId = TASK_ORDER;
		mMrPayPresent.placeOrder(mR2Dialog.getMrPayEntity(), ((MrPayIconView) v).getPaytype());
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onClose() {
		close();
	}

	/**
	 * 用户关闭支付：不再查询该订单，回调取消
	 */
	public void close() {
		// Closing before any order was placed deletes nothing and still reports the cancel.
		if (null != mPayOrder) {
			new MrPayOrderDBHandler(mCtx).deletePayOrder(mPayOrder);
		}
		mR2Dialog.callbackOnError(MrConstants.CANCEL_ERROR);
	}

	/**
	 * Hides the loading dialog and stops any pay page still loading in the WebView.
	 */
	public void dismiss() {
		dismissLoading();
		mWebView.stopLoading();
	}

	@Override
	protected void onLoadingDialogCancel() {
		// Cancels whichever request mTaskId last named: the product query or the order.
		mMrPayPresent.cancelTask(mTaskId);
	}

	@Override
	protected void restoreState() {
	}

	@Override
	protected void saveState() {
	}
}
