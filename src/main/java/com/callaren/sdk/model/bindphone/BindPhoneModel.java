/*
 * Parses the bind-phone response and routes it to the presenter. Code 0 goes to onModelSuccess,
 * and any other code goes to onModelFail with the server's code and message.
 */
package com.callaren.sdk.model.bindphone;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.BindPhoneResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

public class BindPhoneModel extends MrViewModel {
	
	public BindPhoneModel(MrBasePresent present, RequestData data) {
		super(present, data);
	}

	@Override
	protected void handleResponse(String result) {

		BindPhoneResponse response = new BindPhoneResponse(result);
		
		// Any code other than 0, including parse failures reported as a non-zero code, is treated
		// as failure.
		if (response.getCode() == 0) {
			MrLogger.d("getBindPhone response success");
			onOpSuccess(response);
		} else {
			MrLogger.d("getBindPhone response failure");
			onOpFail(new MrError(response.getCode(), response.getMsg()));
		}
	}

	@Override
	public void onOpFail(MrError error) {
		// Both outcomes reach the presenter on the main thread, since handleResponse runs from
		// onPostExecute.
		mR2Present.onModelFail(error);
	}

	@Override
	public void onOpSuccess(ResponseData data) {
		mR2Present.onModelSuccess(data);
	}

}
