// Stand-in for the TouTiao AppLog agent (not served by any registry): a plain ad-statistics
// stand-in; this and the other com.ss.android stand-ins record each call in recorded() and log it.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TeaAgent {
    private static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());

    public static List<String> recorded() {
        return RECORDED;
    }

    public static void record(String event) {
        RECORDED.add(event);
        Log.d("TeaAgent", "stand-in: " + event);
    }

    public static void init(TeaConfigBuilder.TeaConfig config) {
        record("init:" + config);
    }

    public static void onResume(Context context) {
        record("onResume");
    }

    public static void onPause(Context context) {
        record("onPause");
    }

    public static void setUserUniqueID(String id) {
        record("setUserUniqueID:" + id);
    }
}
