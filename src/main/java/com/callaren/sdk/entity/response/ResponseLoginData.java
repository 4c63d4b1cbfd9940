/*
 * Each getter reads one key from data and returns an empty string when it is absent or null, so
 * token and loginToken can come back empty.
 */
package com.callaren.sdk.entity.response;

/** 登录的返回：账号信息、访问令牌 token、登录令牌 loginToken 以及可能附带的公告 */
public class ResponseLoginData extends ResponseData {

	public ResponseLoginData(String raw) {
		super(raw);
	}

	public String getUid() {
		return optDataString("uid");
	}

	public String getUsername() {
		return optDataString("username");
	}

	public String getPhone() {
		return optDataString("phone");
	}

	public String getToken() {
		return optDataString("token");
	}

	public String getLoginToken() {
		return optDataString("loginToken");
	}

	public String getNotice() {
		return optDataString("notice");
	}

	public String getNoticeId() {
		return optDataString("noticeId");
	}
}
