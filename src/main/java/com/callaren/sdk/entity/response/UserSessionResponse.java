/*
 * Reads the init reply's switches, channelId and notice; any switch missing from data reads as 0,
 * which means off.
 */
package com.callaren.sdk.entity.response;

/**
 * 初始化返回的 SDK 配置：各开关为 1 时开启；可能附带公告
 */
public class UserSessionResponse extends ResponseData {
	/**
	 * loginOpen is copied once at construction so setLoginOpen can override it; every other switch
	 * is read again from data on each call.
	 */
	private int loginOpen;

	public UserSessionResponse(String raw) {
		super(raw);
		loginOpen = optDataInt("loginOpen");
	}

	public int getFloatOpen() {
		return optDataInt("floatOpen");
	}

	public int getLoginOpen() {
		return loginOpen;
	}

	public void setLoginOpen(int loginOpen) {
		this.loginOpen = loginOpen;
	}

	public int getMaoerLogoOpen() {
		return optDataInt("maoerLogoOpen");
	}

	public int getWebPayOpen() {
		return optDataInt("webPayOpen");
	}

	public int getRealNameOpen() {
		return optDataInt("realNameOpen");
	}

	public String getChannelId() {
		return optDataString("channelId");
	}

	public String getNotice() {
		return optDataString("notice");
	}

	public String getNoticeId() {
		return optDataString("noticeId");
	}
}
