/*
 * Ends the game by finishing the given activity and then killing the current process.
 */
package com.callaren.sdk.utils;

import android.app.Activity;

public class MrAppUtil {
    /** 退出游戏：结束 Activity 并结束进程 */
    public static void exitGameProcess(Activity activity) {
        MrLogger.d("exitGameProcess");
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
