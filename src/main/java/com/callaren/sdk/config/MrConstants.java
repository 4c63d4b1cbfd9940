/*
 * Shared error values and request keys. MrUserCenterDialog compares the codes -3000 and -3001 of
 * NULL_ERROR and CANCEL_ERROR as raw numbers, so changing them here changes its error handling.
 */
package com.callaren.sdk.config;

import com.callaren.sdk.entity.MrError;

/**
 * SDK 常量
 */
public class MrConstants {
    /** 用户取消任务 */
    public static final MrError CANCEL_ERROR = new MrError(-3001, "USER CANCEL THE TASK");
    /** 网络失败时 HttpUtils 返回空响应 */
    public static final MrError NULL_ERROR = new MrError(-3000, "NETWORK ERROR, EMPTY RESPONSE");

    public static final String _MESSAGEID = "messageid";
    public static final String _MESSAGE_TYPE = "messagetype";

    public static final String _WX_APPID = "appid";
    public static final String _WX_SCENE = "scene";
    public static final String WX_APPID_VALUE = "YOUR_WX_APPID";
    public static final String WX_URL = "https://api.sdk-platform.example/sdk/?ct=wechat&ac=share";
}
