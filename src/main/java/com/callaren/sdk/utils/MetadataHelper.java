/*
 * Reads meta-data from this app's manifest by key and returns it as text, or "" when absent. The
 * three notch-screen checks turn that text into a boolean by comparing it with "True". Every
 * getter goes through getMetadataByName, which fetches the ApplicationInfo again on each call.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取游戏 manifest 中的 meta-data
 */
public class MetadataHelper {

    public static String getMrPlatform(Context ctx) {
        return getMetadataByName(ctx, "MR_PLATFORM");
    }

    public static String getMrGameId(Context ctx) {
        return getMetadataByName(ctx, "MR_GAME_ID");
    }

    public static String getMrAdId(Context ctx) {
        return getMetadataByName(ctx, "MR_AD_ID");
    }

    public static String getMrAdSdkName(Context ctx) {
        return getMetadataByName(ctx, "MR_AD_SDK_NAME");
    }

    /** "True" 时开启客服 */
    public static String getMrShowCustomerService(Context ctx) {
        return getMetadataByName(ctx, "MR_SHOW_CUSTOMER_SERVICE");
    }

    /** "True" 时开启 Mob 统计 */
    public static String isMobAnalySdkEnable(Context ctx) {
        return getMetadataByName(ctx, "MOB_ANALYSDK_ENABLE");
    }

    public static String getGDTUserActionSetID(Context ctx) {
        return getMetadataByName(ctx, "GDT_USER_ACTION_SET_ID");
    }

    public static String getGDTAppSecretKey(Context ctx) {
        return getMetadataByName(ctx, "GDT_APP_SECRET_KEY");
    }

    public static String getTouTiaoAppId(Context ctx) {
        return getMetadataByName(ctx, "TOUTIAO_APP_ID");
    }

    public static String getShanYanAppKey(Context ctx) {
        return getMetadataByName(ctx, "SHANYAN_APP_KEY");
    }

    public static boolean isAdaptHuaweiNotchScreen(Context ctx) {
        // Exact, case-sensitive match: a manifest value of true is stored as Boolean.TRUE, which
        // getMetadataByName renders as "True"; any other value or a missing key gives false.
        return "True".equals(getMetadataByName(ctx, "ADAPT_HUAWEI_NOTCH_SCREEN"));
    }

    public static boolean isPortraitAdaptXiaomiNotchScreen(Context ctx) {
        return "True".equals(getMetadataByName(ctx, "ADAPT_XIAOMI_NOTCH_SCREEN_PORTRAIT"));
    }

    public static boolean isLandscapeAdaptXiaomiNotchScreen(Context ctx) {
        return "True".equals(getMetadataByName(ctx, "ADAPT_XIAOMI_NOTCH_SCREEN_LANDSCAPE"));
    }

    /**
     * The value as written in the manifest: aapt stores numbers and true/false as typed values, so
     * those are turned back into text (a boolean as "True"/"False"); "" when missing.
     */
    private static String getMetadataByName(Context ctx, String name) {
        try {
            ApplicationInfo info = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A null Bundle means the app declares no meta-data. Bundle.get returns the type aapt
            // stored: Boolean for true/false, Integer or Float for numbers, String otherwise.
            Object value = metaData == null ? null : metaData.get(name);
            if (value == null) {
                return "";
            }
            if (value instanceof Boolean) {
                // Capitalised so callers can compare with "True"; String.valueOf(Boolean.TRUE)
                // would give "true".
                return (Boolean) value ? "True" : "False";
            }
            // Numbers become decimal text, e.g. an Integer 1001 becomes "1001".
            return String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is caught; it is logged and treated like a missing key.
            MrLogger.d("read meta-data " + name + " failed: " + e);
            return "";
        }
    }
}
