/*
 * Base rules unchanged: a code-0 reply succeeds as a plain ResponseData, and any other code or
 * empty text fails.
 */
package com.callaren.sdk.model.login;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.model.MrResponseModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 请求短信验证码
 */
public class RequireCodeModel extends MrResponseModel {

	public RequireCodeModel(MrBasePresent present, RequestData data) {
		super(present, data);
	}
}
