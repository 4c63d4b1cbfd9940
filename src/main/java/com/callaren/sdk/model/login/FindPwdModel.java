/*
 * Base parsing and success rule unchanged: code 0 succeeds with a plain ResponseData, and anything
 * else fails.
 */
package com.callaren.sdk.model.login;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.model.MrResponseModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 找回密码
 */
public class FindPwdModel extends MrResponseModel {

	public FindPwdModel(MrBasePresent present, RequestData data) {
		super(present, data);
	}
}
