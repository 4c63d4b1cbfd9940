/*
 * Reports the app version name, device brand, default language and Android release string.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * 系统与应用版本信息
 */
public class SystemInfoUtil {
    public static String getAppVersion(Context ctx) {
        try {
            String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            // A missing versionName or a failed lookup gives "".
            return name == null ? "" : name;
        } catch (Exception e) {
            MrLogger.d("getAppVersion failed: " + e);
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getLanguage() {
        // The default locale's language code, such as "zh" or "en".
        return Locale.getDefault().getLanguage();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
