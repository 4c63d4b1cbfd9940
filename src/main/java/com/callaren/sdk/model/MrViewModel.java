/*
 * Base model that sends one request off the main thread through AsyncTask and passes the raw
 * response string to a subclass. The subclass parses it in handleResponse, which runs on the main
 * thread. executeTask starts the task with the stored request data.
 */
package com.callaren.sdk.model;

import android.os.AsyncTask;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.HttpUtils;

/**
 * 与服务器交互的Model
 */
public abstract class MrViewModel extends AsyncTask<RequestData, Void, String> implements MrBaseModel {
	protected MrBasePresent mR2Present;
	protected RequestData mRequestData;

	public MrViewModel(MrBasePresent present, RequestData data) {
		this.mR2Present = present;
		this.mRequestData = data;
	}
	
	@Override
	public boolean cancelTask() {
		// cancel(true) may interrupt the running request; if it does, onPostExecute is not called.
		return this.cancel(true);
	}

	@Override
	protected String doInBackground(RequestData... params) {
		// params[0] is the mRequestData given in executeTask.
		return HttpUtils.sendRequest(params[0]);
	}

	@Override
	public void executeTask() {
		// An AsyncTask can execute only once, so a second call on the same model throws.
		this.execute(mRequestData);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// 交给子类处理返回数据
		handleResponse(result);
	}
	
	protected abstract void handleResponse(String result);
}
