/*
 * Thin wrappers that log under one tag at debug, warn, assert and info levels.
 */
package com.callaren.sdk.utils;

import android.util.Log;

/**
 * SDK 日志
 */
public class MrLogger {
    private static final String TAG = "MrSDK";

    public static void d(String msg) {
        // String.valueOf turns a null message into "null" rather than passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void a(String msg) {
        Log.println(Log.ASSERT, TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
