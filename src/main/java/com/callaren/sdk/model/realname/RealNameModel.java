/*
 * Parses the reply as RealNameResponseData; code 0 only means the call worked, so the present
 * still reads status, where 0 means not passed.
 */
package com.callaren.sdk.model.realname;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.RealNameResponseData;
import com.callaren.sdk.model.MrResponseModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 实名认证
 */
public class RealNameModel extends MrResponseModel {

	public RealNameModel(MrBasePresent present, RequestData data) {
		super(present, data);
	}

	@Override
	protected ResponseData parse(String result) {
		return new RealNameResponseData(result);
	}
}
