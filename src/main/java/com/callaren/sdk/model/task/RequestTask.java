/*
 * Uses the base flow with replies parsed as UserInfoResponse, but each callback tolerates a null
 * present, and a non-null context makes success open the customer service window with totalPay.
 */
package com.callaren.sdk.model.task;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.UserInfoResponse;
import com.callaren.sdk.model.MrResponseModel;
import com.callaren.sdk.plugin.MrQiyuSdk;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 通用请求任务，present 可以为 null (只发请求不关心结果)。
 * 带 context 时为重新获取用户信息：成功后用最新的充值总额打开客服
 */
public class RequestTask extends MrResponseModel {
	private Context mCtx;

	public RequestTask(MrBasePresent present, RequestData data) {
		this(null, present, data);
	}

	public RequestTask(Context context, MrBasePresent present, RequestData data) {
		super(present, data);
		this.mCtx = context;
	}

	@Override
	protected ResponseData parse(String result) {
		return new UserInfoResponse(result);
	}

	@Override
	public void onOpSuccess(ResponseData data) {
		if (mCtx != null) {
			// The cast holds because parse always returns a UserInfoResponse; totalPay may be
			// empty when the reply lacks it.
			MrQiyuSdk.getInstance().showCustomerServiceWindow(mCtx, ((UserInfoResponse) data).getTotalPay());
		}
		if (mR2Present != null) {
			super.onOpSuccess(data);
		}
	}

	@Override
	public void onOpFail(MrError error) {
		// With no present, failures are dropped silently; the context plays no part on this path.
		if (mR2Present != null) {
			super.onOpFail(error);
		}
	}
}
