/*
 * Keeps the two login tokens in a dedicated preferences file. Getters return "" when nothing is
 * saved. Writes use apply, which reaches memory at once and disk later.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录返回的两个令牌：访问令牌（token）和令牌登录用的 loginToken
 */
public class MrLoginTokenUtil {
    private static final String PREFS_NAME = "mr_sdk_token";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LOGIN_TOKEN = "login_token";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getToken(Context ctx) {
        return prefs(ctx).getString(KEY_TOKEN, "");
    }

    public static void saveToken(Context ctx, String token) {
        prefs(ctx).edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getLoginToken(Context ctx) {
        return prefs(ctx).getString(KEY_LOGIN_TOKEN, "");
    }

    public static void saveLoginToken(Context ctx, String loginToken) {
        prefs(ctx).edit().putString(KEY_LOGIN_TOKEN, loginToken).apply();
    }

    /** 注销时清除两个令牌 */
    public static void clearTokens(Context ctx) {
        // clear wipes the whole file, which in this code holds only the two token keys, so both
        // getters return "" afterwards.
        prefs(ctx).edit().clear().apply();
    }
}
