/*
 * Keeps the current user's id, name, phone and password in one preferences file. It also holds the
 * device's account list and the last bind-phone prompt time. String reads default to "". Writes
 * use apply, which updates memory at once, so a following read sees the new value.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * 本地保存的当前账号信息、账号列表和绑定提示时间
 */
public class SharedPreferenceUtil {
    private static final String PREFS_NAME = "mr_sdk_prefs";
    private static final String KEY_USER_ID = "uid";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_ACCOUNTS = "accounts";
    private static final String KEY_BIND_WARN_TIME = "bind_warn_time";
    /** 绑定手机提示一天最多一次 */
    private static final long BIND_WARN_INTERVAL = 24L * 60 * 60 * 1000;

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String get(Context ctx, String key) {
        // Missing keys read as "", so callers can test with TextUtils.isEmpty.
        return prefs(ctx).getString(key, "");
    }

    private static void put(Context ctx, String key, String value) {
        // Editor.putString with a null value removes the key, so the next read returns "".
        prefs(ctx).edit().putString(key, value).apply();
    }

    public static String getUserId(Context ctx) {
        return get(ctx, KEY_USER_ID);
    }

    /**
     * Same value as getUserId under a second name.
     */
    public static String getUid(Context ctx) {
        return getUserId(ctx);
    }

    /** null 清除 */
    public static void putUserId(Context ctx, String uid) {
        put(ctx, KEY_USER_ID, uid);
    }

    public static void setUserId(Context ctx, String uid) {
        putUserId(ctx, uid);
    }

    public static String getUsername(Context ctx) {
        return get(ctx, KEY_USERNAME);
    }

    public static void putUsername(Context ctx, String username) {
        put(ctx, KEY_USERNAME, username);
    }

    public static String getPhone(Context ctx) {
        return get(ctx, KEY_PHONE);
    }

    public static void putPhone(Context ctx, String phone) {
        put(ctx, KEY_PHONE, phone);
    }

    public static void putPassword(Context ctx, String password) {
        put(ctx, KEY_PASSWORD, password);
    }

    /** 本机登录过的账号，最近的在前 */
    public static List<LocalAccounts.Account> getAccounts(Context ctx) {
        // A fresh list parsed from the stored JSON on each call; editing it does not change what
        // is stored.
        return LocalAccounts.fromJson(get(ctx, KEY_ACCOUNTS)).getAccounts();
    }

    public static void putAccounts(Context ctx, LocalAccounts.Account account) {
        // Each change is a read-modify-write of the whole JSON list: parse, update through
        // LocalAccounts, serialise back.
        LocalAccounts local = LocalAccounts.fromJson(get(ctx, KEY_ACCOUNTS));
        local.put(account);
        put(ctx, KEY_ACCOUNTS, local.toJson());
    }

    public static void deleteAccount(Context ctx, LocalAccounts.Account account) {
        LocalAccounts local = LocalAccounts.fromJson(get(ctx, KEY_ACCOUNTS));
        local.remove(account);
        put(ctx, KEY_ACCOUNTS, local.toJson());
    }

    /** 距上次绑定提示已满一天 */
    public static boolean isBindWarn(Context ctx) {
        // A missing time reads as 0, so the first check is true; with the last prompt 23 hours ago
        // the difference is below 86,400,000 ms and the result is false.
        long last = prefs(ctx).getLong(KEY_BIND_WARN_TIME, 0);
        return System.currentTimeMillis() - last >= BIND_WARN_INTERVAL;
    }

    public static void setBindWarnPopupTime(Context ctx, long time) {
        // The stored value is compared with System.currentTimeMillis, so it must be epoch
        // milliseconds.
        prefs(ctx).edit().putLong(KEY_BIND_WARN_TIME, time).apply();
    }
}
