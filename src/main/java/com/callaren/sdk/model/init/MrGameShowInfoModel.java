/*
 * Parses the init reply as UserSessionResponse for the present and, on success, also wraps the
 * same raw text as MrGameShowInfo for DataCacheHandler.
 */
package com.callaren.sdk.model.init;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.UserSessionResponse;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.model.MrResponseModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 初始化：取得 SDK 配置 (交给 present) 与游戏展示信息 (存入 DataCacheHandler)
 */
public class MrGameShowInfoModel extends MrResponseModel {

	public MrGameShowInfoModel(MrBasePresent present, RequestData data) {
		super(present, data);
	}

	@Override
	protected ResponseData parse(String result) {
		return new UserSessionResponse(result);
	}

	@Override
	public void onOpSuccess(ResponseData data) {
		// The cache is updated before the present is notified; the same raw text is parsed a
		// second time into a separate object.
		DataCacheHandler.setGameShowInfo(new MrGameShowInfo(data.getRawResponse()));
		super.onOpSuccess(data);
	}

	/**
	 * 游戏展示信息：hideSubject 为 1 时隐藏游戏主体
	 */
	public static class MrGameShowInfo extends ResponseData {

		public MrGameShowInfo(String raw) {
			super(raw);
		}

		/**
		 * A missing hideSubject reads as 0, so the subject is not hidden.
		 */
		public int getHideSubject() {
			return optDataInt("hideSubject");
		}
	}
}
