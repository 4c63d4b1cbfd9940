/*
 * Parses the bind reply as ResponseBindData, so a code-0 result passed to the present carries
 * username and phone; failures follow the base rules.
 */
package com.callaren.sdk.model.login;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.model.MrResponseModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 绑定手机
 */
public class BindModel extends MrResponseModel {

	public BindModel(MrBasePresent present, RequestData data) {
		super(present, data);
	}

	@Override
	protected ResponseData parse(String result) {
		return new ResponseBindData(result);
	}
}
