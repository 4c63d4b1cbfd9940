/*
 * Sends an activation request on a background thread and, when the server replies with code 0,
 * saves an activation flag for the context. Nothing is reported back to a presenter. The success
 * and failure callbacks do nothing, and the task cannot be cancelled.
 */
package com.callaren.sdk.model.activate;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ActivateResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.utils.HttpUtils;
import com.callaren.sdk.utils.MrActivateFlagUtil;
import com.callaren.sdk.utils.MrLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 激活的Model
 */
public class MrActivateModel implements MrBaseModel{
	
	private RequestData request;
	private Context context;
	
	public MrActivateModel (Context context, RequestData data){
		this.request = data;
		this.context = context;
	}

	@Override
	public boolean cancelTask() {
		// Always reports that nothing was cancelled; the request runs to completion.
		return false;
	}

	@Override
	public void executeTask() {
		
		// A new single-thread executor is created for each call; shut down once its one task is
		// given, so its thread ends after the request.
		ExecutorService executor = Executors.newSingleThreadExecutor();

		executor.execute(new Runnable() {
			@Override
			public void run() {
				String activateRes = HttpUtils.sendRequest(request);
				handleActivateResponse(activateRes);
			}
		});
		// shutdown lets the already submitted task finish, then the executor's thread exits.
		executor.shutdown();
	}

	@Override
	public void onOpFail(MrError error) {

	}

	@Override
	public void onOpSuccess(ResponseData data) {

	}
	
	/**
	 * 处理激活的返回值，激活成功时记录激活标记
	 * @param activateRes
	 */
	private void handleActivateResponse(String activateRes) {

		ActivateResponse response = new ActivateResponse(activateRes);
		int code = response.getCode();

		// Only code 0 saves the flag; any other code leaves it unset.
		if (code == 0) {
			MrLogger.d("Activate successfully");
			MrActivateFlagUtil.saveActivateFlag(context);
		} 
	}

}
