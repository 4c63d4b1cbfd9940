/*
 * All parsing happens in the constructor; subclasses only read the stored data object through the
 * opt helpers, so they never see a null data.
 */
package com.callaren.sdk.entity.response;

import android.text.TextUtils;

import com.callaren.sdk.utils.MrLogger;

import org.json.JSONObject;

/**
 * 服务器返回数据: {"code": 0, "msg": "...", "data": {...}}，code 为 0 表示成功；
 * 返回为空或不是 JSON 时 code 为 -1。子类从 data 中读取各自的字段。
 */
public class ResponseData {
	private String rawResponse;
	private int code = -1;
	private String msg = "";
	private JSONObject data = new JSONObject();

	public ResponseData(String raw) {
		this.rawResponse = raw;
		if (TextUtils.isEmpty(raw)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(raw);
			// A JSON reply without code also keeps -1, so MrResponseModel's code-0 test treats it
			// as a failure.
			code = json.optInt("code", -1);
			msg = json.isNull("msg") ? "" : json.optString("msg");
			// When data is absent or not an object, the empty default stays, so optDataString
			// returns "" and optDataInt returns 0 instead of failing.
			JSONObject dataJson = json.optJSONObject("data");
			if (dataJson != null) {
				data = dataJson;
			}
		} catch (Exception e) {
			MrLogger.d("response is not json: " + raw);
		}
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getRawResponse() {
		return rawResponse;
	}

	/** data 中的字符串字段，缺失或 null 时为 "" */
	protected String optDataString(String key) {
		return data.isNull(key) ? "" : data.optString(key);
	}

	protected int optDataInt(String key) {
		return data.optInt(key);
	}
}
