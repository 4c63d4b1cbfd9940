/*
 * Reads string values from the app's manifest meta-data to decide whether the YSDK token login is
 * switched off.
 */
package com.callaren.ysdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class YsdkMetadataHelper {

    //YSDK关闭ysdk原生账号登录
    public static boolean isCloseYsdkTokenLogin(Context ctx) {
        String isCloseYsdkTokenLogin = getMetadataByName(ctx, "CLOSE_YSDK_TOKEN_LOGIN");
        // True only when the processed value is exactly "1"; null, empty or any other text gives
        // false.
        if (!TextUtils.isEmpty(isCloseYsdkTokenLogin) && isCloseYsdkTokenLogin.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when the context, name, package manager, application info or meta-data bundle
     * is missing, and "" when the key is absent or the lookup throws.
     */
    private static String getMetadataByName(Context ctx, String metaDataName) {
        if (ctx == null || TextUtils.isEmpty(metaDataName)) {
            return null;
        }
        String value = "";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager == null) {
                return null;
            }

            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                return null;
            }

            Bundle metaData = applicationInfo.metaData;
            if (metaData == null) {
                return null;
            }

            value = metaData.getString(metaDataName);
            // The first character is dropped, so "x1" becomes "1" while a plain "1" becomes "" and
            // reads as false; an empty value throws here and the catch turns it into "".
            value = (value == null ? "" : value.substring(1));
        } catch (Exception e) {
            value = "";
            e.printStackTrace();
        }
        return value;
    }
}
