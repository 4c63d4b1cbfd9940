/*
 * Shows short toasts from either a string resource name or raw text.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /** 按字符串资源名显示；没有该资源时原样显示文本 */
    public static void show(Context context, String stringResName) {
        int id = ResourceUtil.getStringIdentifier(context, stringResName);
        // If no string resource has that name, the name itself is shown, so plain messages also
        // work through show.
        showRawMsg(context, id != 0 ? context.getString(id) : stringResName);
    }

    public static void showRawMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
