/*
 * Parses the terms reply as TermsResponseData, so the present receives the url, which is empty if
 * the reply lacks one.
 */
package com.callaren.sdk.model.login;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.TermsResponseData;
import com.callaren.sdk.model.MrResponseModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 获取服务条款地址
 */
public class TermsModel extends MrResponseModel {

	public TermsModel(MrBasePresent present, RequestData data) {
		super(present, data);
	}

	@Override
	protected ResponseData parse(String result) {
		return new TermsResponseData(result);
	}
}
