/*
 * Builds share parameters outside the base class pipeline: getRequestParams is replaced, so no
 * common fields, signature, JSON or Base64 are sent. The body is two URL-encoded pairs, the app id
 * and the scene, keyed by names from MrConstants.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WechatShareRequest extends RequestData {

	private String scene;

	public WechatShareRequest(Context context, String scene) {
		super(context);
		this.scene = scene;
	}

	@Override
	public String getRequestParams() {
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(MrConstants._WX_APPID).append("=")
					.append(URLEncoder.encode(MrConstants.WX_APPID_VALUE, "UTF-8")).append("&")
					.append(MrConstants._WX_SCENE).append("=").append(URLEncoder.encode(scene, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure, the trace is printed and whatever was already appended is
			// returned, which may be an empty string.
			e.printStackTrace();
		}
		return sb.toString();
	}

	@Override
	public String getRequestUrl() {
		return MrConstants.WX_URL;
	}
}
