/*
 * Reads device and app identifiers. The telephony and Wi-Fi getters catch any exception and return
 * "" instead, and getPackageSize returns "0" when there is no APK path. Only getDeviceId keeps
 * state, a generated id in its own preferences file.
 */
package com.callaren.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

/**
 * 设备信息；读不到时返回空串
 */
public class DeviceInfoUtil {
    private static final String PREFS_NAME = "mr_sdk_device";
    private static final String KEY_DEVICE_ID = "device_id";

    /** 每台设备固定：ANDROID_ID，取不到时用首次生成并保存的 UUID */
    public static String getDeviceId(Context ctx) {
        // ANDROID_ID is preferred; a null or empty value moves on to the stored fallback id.
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Reuse the id saved by an earlier call so the fallback stays the same across launches.
        String id = prefs.getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            // A random UUID with its dashes stripped, so 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the id is on disk before it is returned.
            prefs.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        return id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context ctx) {
        try {
            // Any failure, such as a SecurityException when the phone-state permission is missing,
            // ends in the catch and yields "".
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOperators(Context ctx) {
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context ctx) {
        try {
            // The Wi-Fi service is taken from the application context; any exception along the
            // chain is caught and gives "".
            WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm == null ? null : wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName(Context ctx) {
        return ctx.getPackageName();
    }

    /** 安装包大小（字节） */
    public static String getPackageSize(Context ctx) {
        String apk = ctx.getApplicationInfo().sourceDir;
        // Size in bytes of the installed APK at sourceDir; File.length gives 0 if the file can't
        // be read.
        return apk == null ? "0" : String.valueOf(new File(apk).length());
    }
}
