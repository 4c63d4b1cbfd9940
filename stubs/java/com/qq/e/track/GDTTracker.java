// Stand-in for the Tencent GDT tracker (not served by any registry): a plain ad-statistics
// stand-in that records each call in recorded() and logs it.
package com.qq.e.track;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTTracker {
    private static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());

    public static List<String> recorded() {
        return RECORDED;
    }

    private static void rec(String event) {
        RECORDED.add(event);
        Log.d("GDTTracker", "stand-in: " + event);
    }

    public static void init(Context context, String platform) {
        rec("init:" + platform);
    }

    public static void activateApp(Context context) {
        rec("activateApp");
    }

    public static void logEvent(Context context, String event) {
        rec("logEvent:" + event);
    }
}
