package com.callaren.sdk.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

public class PermissionUtils {

    /**
     * 是否有存储权限
     */
    public static boolean hasStoragePermission(Context context) {
        // Storage access is judged by the write permission alone.
        return checkPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 判断是否有某种权限
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        if (!TextUtils.isEmpty(permission)) {
            // 0 and -1 are the PERMISSION_GRANTED and PERMISSION_DENIED values; only 0 counts as
            // granted.
            int checkResult = ContextCompat.checkSelfPermission(context, permission);
            if (-1 == checkResult) {
                MrLogger.d(permission + "is denied");
            } else if (checkResult == 0) {
                MrLogger.d(permission + "is granted");
            }
            if (checkResult == 0) {
                result = true;
            }
        }
        return result;
    }
}
