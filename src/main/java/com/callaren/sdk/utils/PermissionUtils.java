/*
 * Checks runtime permissions through ContextCompat, with a shortcut for external-storage write
 * access that the SD card file helpers call before touching storage.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

public class PermissionUtils {

    /**
     * 是否有存储权限
     */
    public static boolean hasStoragePermission(Context context) {
        return checkPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 判断是否有某种权限
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        // A null or empty permission name returns false without querying the system.
        if (!TextUtils.isEmpty(permission)) {
            // Only PERMISSION_GRANTED counts as granted.
            int checkResult = ContextCompat.checkSelfPermission(context, permission);
            // The log lines are for diagnosis only; the return value is decided by the separate
            // check below.
            if (PackageManager.PERMISSION_DENIED == checkResult) {
                MrLogger.d(permission + "is denied");
            } else if (checkResult == PackageManager.PERMISSION_GRANTED) {
                MrLogger.d(permission + "is granted");
            }
            if (checkResult == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }
}
