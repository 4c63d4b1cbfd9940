/*
 * Uses the base parsing and success rule unchanged: code 0 succeeds with a plain ResponseData, and
 * any other code fails.
 */
package com.callaren.sdk.model.bindphone;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.model.MrResponseModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 向要绑定的手机发送验证码
 */
public class AccountLoginModel extends MrResponseModel {

	public AccountLoginModel(MrBasePresent present, RequestData data) {
		super(present, data);
	}
}
