/*
 * Only the parse hook changes: replies become ResponseForceUpdateData, so the object handed to the
 * present on code 0 carries forceUpdateType, version and content.
 */
package com.callaren.sdk.model.forceupdate;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseForceUpdateData;
import com.callaren.sdk.model.MrResponseModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 检查是否需要强制更新
 */
public class ForceUpdateModel extends MrResponseModel {

	public ForceUpdateModel(MrBasePresent present, RequestData data) {
		super(present, data);
	}

	@Override
	protected ResponseData parse(String result) {
		return new ResponseForceUpdateData(result);
	}
}
