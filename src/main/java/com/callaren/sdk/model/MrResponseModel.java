/*
 * handleResponse rejects empty text, builds a ResponseData through the parse hook, tests it with
 * isSuccess, and routes it to onOpSuccess or onOpFail, which pass it on to mR2Present. Subclasses
 * override parse for their reply type and may override isSuccess or the two callbacks.
 */
package com.callaren.sdk.model;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

/**
 * 按统一方式处理返回的Model：空返回为 NULL_ERROR；解析后 code 为 0 交给 present 成功，
 * 否则以 MrError(code, msg) 失败。子类给出返回数据的类型。
 */
public class MrResponseModel extends MrViewModel {

	public MrResponseModel(MrBasePresent present, RequestData data) {
		super(present, data);
	}

	/** 把返回解析成 present 需要的类型 */
	protected ResponseData parse(String result) {
		return new ResponseData(result);
	}

	protected boolean isSuccess(ResponseData response) {
		return response.getCode() == 0;
	}

	@Override
	protected void handleResponse(String result) {
		if (TextUtils.isEmpty(result)) {
			// Empty text never reaches parse. Non-JSON text does reach it, keeps code -1, and then
			// fails as MrError(-1, "").
			onOpFail(MrConstants.NULL_ERROR);
			return;
		}
		ResponseData response = parse(result);
		if (isSuccess(response)) {
			onOpSuccess(response);
		} else {
			MrLogger.d(getClass().getSimpleName() + " failure: " + response.getCode() + " " + response.getMsg());
			onOpFail(new MrError(response.getCode(), response.getMsg()));
		}
	}

	@Override
	public void onOpSuccess(ResponseData data) {
		mR2Present.onModelSuccess(data);
	}

	@Override
	public void onOpFail(MrError error) {
		mR2Present.onModelFail(error);
	}
}
