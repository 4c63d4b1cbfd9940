/*
 * Base of every server call: subclasses add fields to the common device and app parameters, and
 * this class signs, serialises and encodes them. getRequestParams calls signRequestParams, which
 * calls the overridable buildRequestParams, sorts the keys, encrypts any password value, hashes
 * the joined values with a fixed suffix and adds sign. The signed map is turned into JSON, then
 * UTF-8 Base64, then URL-encoded, and sent as a single data form field. Subclasses must supply
 * getRequestUrl and may add fields or override the method.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;
import android.util.Base64;

import com.callaren.sdk.utils.DeviceInfoUtil;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.MrRequestMap;
import com.callaren.sdk.utils.PasswordEncrypter;
import com.callaren.sdk.utils.SignUtil;
import com.callaren.sdk.utils.SystemInfoUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public abstract class RequestData {
	protected Context mCtx;

	public RequestData(Context context) {
		this.mCtx = context;
	}

	/**
	 * 生成带签名的参数集
	 */
	private MrRequestMap signRequestParams() {
		
		MrRequestMap map = buildRequestParams();
		ArrayList<String> keys = new ArrayList<String>(map.keySet());
        // Sorting fixes the signing order whatever order the keys were inserted in; values are
        // joined with no separator, so {"b":"2","a":"1"} gives "12" before the suffix.
        Collections.sort(keys);
        String signSource = "";
        for(String key : keys) {
            String value = map.get(key);
            // Only the key password is encrypted, and the result is put back into the map so the
            // sent value matches what was signed.
            if("password".equals(key)){
            	value = new PasswordEncrypter().encrypt(value);
            	map.put(key, value);
            }
            signSource += value;
        }
		// sign is added only after hashing, so it is never part of its own source; each call
		// rebuilds the map, and a changed time value then gives a different sign.
		String sign = SignUtil.sign(signSource + "YOUR_SIGN_KEY");
		map.put("sign", sign);
		return map;
	}

	/**
	 * 带上传给服务器的参数，具体的数据提供者根据情况重写 不需要进行签名处理，因为内部会统一处理
	 */
	protected MrRequestMap buildRequestParams() {
		// Subclasses call this through super and then put their own keys, so any key they reuse,
		// such as gameid, replaces the value set here.
		MrRequestMap request = new MrRequestMap();
		request.put("deviceid", getDeviceId());
		request.put("gameid", getGameId());
		request.put("platform", getPlatform());
		request.put("adid", getAdId());
		request.put("os", getOs());
		request.put("osversion", getOsVersion());
		request.put("appversion", getAppVersion());
		request.put("sdkversion", getSDKVersion());
		request.put("brand", getBrand());
		request.put("lang", getLang());
		request.put("time", getTimestamp());
		// Device fields are read again on each build, not cached from construction.
		request.put("imei", DeviceInfoUtil.getImei(mCtx));
		request.put("operators", DeviceInfoUtil.getOperators(mCtx));
		request.put("mac", DeviceInfoUtil.getMacAddress(mCtx));
		request.put("packagename", DeviceInfoUtil.getPackageName(mCtx));
		request.put("packagesize", DeviceInfoUtil.getPackageSize(mCtx));
		return request;
	}

	/**
	 * 获取所提交的时间戳
	 */
	protected String getTimestamp() {
		// Dividing milliseconds by 1000 truncates to whole seconds, e.g. 12345 ms gives "12".
		return (System.currentTimeMillis() / 1000) + "";
	}

	protected String getAdId() {
		return MetadataHelper.getMrAdId(mCtx);
	}

	protected String getAppVersion() {
		return SystemInfoUtil.getAppVersion(mCtx);
	}

	protected String getBrand() {
		return SystemInfoUtil.getBrand();
	}

	protected String getDeviceId() {
		return DeviceInfoUtil.getDeviceId(mCtx);
	}

	protected String getGameId() {
		return MetadataHelper.getMrGameId(mCtx);
	}

	protected String getLang() {
		return SystemInfoUtil.getLanguage();
	}

	protected String getOs() {
		return "android";
	}

	protected String getOsVersion() {
		return SystemInfoUtil.getOsVersion();
	}

	protected String getPlatform() {
		return MetadataHelper.getMrPlatform(mCtx);
	}

	protected String getSDKVersion() {
		// A fixed version string, sent with every request as sdkversion.
		return "v1.1.5";
	}

	/**
	 * Each subclass returns its endpoint here; in this class it is used only for the debug log.
	 */
	public abstract String getRequestUrl();

	@SuppressWarnings("deprecation")
	public String getRequestParams() {
		// Signing runs on every call, so the body is always rebuilt from the request's current
		// state.
		String rawRequest = new JSONObject(signRequestParams()).toString();
		MrLogger.d("rawRequest : " + getRequestUrl());
		String encodeRequest = "";
		try {
			// The JSON becomes UTF-8 bytes, is Base64-encoded on one line because of NO_WRAP, and
			// is then URL-encoded, so the Base64 characters +, / and = become %2B, %2F and %3D in
			// the form body.
			encodeRequest = URLEncoder.encode(new String(
					Base64.encode(rawRequest.getBytes("utf-8"), Base64.NO_WRAP), 
											"utf-8"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 is rejected, the stack trace is printed and the body is just "data=" with
			// an empty value.
			e.printStackTrace();
		}
		return "data" + "=" + encodeRequest;
	}
	
	/**
	 * Callers read the HTTP method from here; every subclass shown keeps POST.
	 */
	public String getRequestMethod(){
		return "POST";
	}
}
