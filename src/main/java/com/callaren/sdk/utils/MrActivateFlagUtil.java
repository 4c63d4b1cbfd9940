/*
 * Stores a one-way activation flag in its own preferences file: saveActivateFlag sets it, nothing
 * here clears it, and isActivated reads false until then.
 */
package com.callaren.sdk.utils;

import android.content.Context;

/**
 * 激活标记：激活成功后记录，之后不再发送激活请求
 */
public class MrActivateFlagUtil {
    private static final String PREFS_NAME = "mr_sdk_activate";
    private static final String KEY_ACTIVATED = "activated";

    public static void saveActivateFlag(Context ctx) {
        // apply updates memory at once, so isActivated sees true straight after.
        ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_ACTIVATED, true).apply();
    }

    public static boolean isActivated(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_ACTIVATED, false);
    }
}
