/*
 * Identifies the vendor ROM (MIUI, EMUI or Flyme) and the device maker, for code that must behave
 * differently on those systems. getRomType tests vendor-specific property keys in a fixed order.
 * On newer releases it reads them through reflection; on older ones it reads the system build.prop
 * file. It falls back to the build display id to detect Flyme. The is* helpers combine
 * Build.MANUFACTURER with that result or probe for a vendor class. Nothing is cached, so each call
 * repeats the lookup.
 */
package com.callaren.sdk.utils;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class RomUtils {

    public static final String ROM_FLYME = "sys_flyme";
    public static final String ROM_MIUI = "sys_miui";
    public static final String ROM_EMUI = "sys_emui";

    private static final String miuiVersionCodeKey = "ro.miui.ui.version.code";
    private static final String miuiVersionNameKey = "ro.miui.ui.version.name";
    private static final String miuiStorageKey = "ro.miui.internal.storage";
    private static final String emuiApiLevelKey = "ro.build.hw_emui_api_level";
    private static final String emuiVersionKey = "ro.build.version.emui";
    private static final String emuiSystemVersionKey = "ro.confg.hw_systemversion";

    /**
     * Detects the ROM type from system properties or build.prop.
     *
     * @return ROM_MIUI, ROM_EMUI, ROM_FLYME or an empty string
     */
    public static String getRomType() {
        String romType = "";
        // N_MR1 is API 25, so API 26 and above use the reflective property lookup, and API 25 and
        // below parse build.prop directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            // MIUI is checked first, then EMUI, then Flyme, so a device exposing keys of more than
            // one family reports the first match. Any one non-empty key of a family is enough.
            if (!TextUtils.isEmpty(getSystemProperty(miuiVersionCodeKey, ""))
                    || !TextUtils.isEmpty(getSystemProperty(miuiVersionNameKey, ""))
                    || !TextUtils.isEmpty(getSystemProperty(miuiStorageKey, ""))) {
                romType = ROM_MIUI;
            } else if (!TextUtils.isEmpty(getSystemProperty(emuiApiLevelKey, ""))
                    || !TextUtils.isEmpty(getSystemProperty(emuiVersionKey, ""))
                    || !TextUtils.isEmpty(getSystemProperty(emuiSystemVersionKey, ""))) {
                romType = ROM_EMUI;
            } else if (getDisplayId().toLowerCase().contains("flyme")) {
                romType = ROM_FLYME;
            }
        } else {
            try {
                Properties properties = new Properties();
                FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                try {
                    properties.load(in);
                } finally {
                    IoUtils.close(in);
                }
                // On this path the mere presence of a key counts, even with an empty value,
                // whereas the reflective path needs a non-empty value.
                if (properties.getProperty(miuiVersionCodeKey, null) != null
                        || properties.getProperty(miuiVersionNameKey, null) != null
                        || properties.getProperty(miuiStorageKey, null) != null) {
                    romType = ROM_MIUI;
                } else if (properties.getProperty(emuiApiLevelKey, null) != null
                        || properties.getProperty(emuiVersionKey, null) != null
                        || properties.getProperty(emuiSystemVersionKey, null) != null) {
                    romType = ROM_EMUI;
                } else if (getDisplayId().toLowerCase().contains("flyme")) {
                    romType = ROM_FLYME;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // any other failure leaves the ROM type empty
            }
        }
        return romType;
    }

    /**
     * Reads a system property via the hidden android.os.SystemProperties class.
     *
     * @param property
     * @param defaultValue returned when the lookup fails
     * @return
     */
    private static String getSystemProperty(String property, String defaultValue) {
        String value = defaultValue;
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            // get is a static method, so the class object passed as the receiver is ignored. Any
            // reflection failure, such as the class being absent, keeps defaultValue.
            value = (String) get.invoke(clz, property, defaultValue);
        } catch (Exception e) {
            // fall back to the default value
        }
        return value;
    }

    public static String getDisplayId() {
        return getSystemProperty("ro.build.display.id", "");
    }

    public static boolean isHuawei() {
        // The manufacturer is matched case-insensitively, and an EMUI ROM also counts when the
        // manufacturer differs. The ROM detection runs only when the manufacturer does not match.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || ROM_EMUI.equals(getRomType());
    }

    public static boolean isOppo() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** ROMs that ship com.util.FtFeature (queried by FeatureNotchAdapter) */
    public static boolean isFtFeatureRom() {
        try {
            // Catching Throwable covers linkage errors as well as ClassNotFoundException, so any
            // failure to load the class reads as absent.
            Class.forName("com.util.FtFeature");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isXiaomi() {
        // Follows the same pattern as isHuawei, with MIUI detection as the fallback.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || ROM_MIUI.equals(getRomType());
    }
}
