// Stand-in for the Tencent GDT user-action SDK (not served by any registry): a plain
// ad-statistics stand-in that records each call in recorded() and logs it.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTAction {
    private static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());

    public static List<String> recorded() {
        return RECORDED;
    }

    private static void rec(String event) {
        RECORDED.add(event);
        Log.d("GDTAction", "stand-in: " + event);
    }

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        rec("init:" + userActionSetId);
    }

    public static void logAction(String action) {
        rec("logAction:" + action);
    }

    public static void logAction(String action, JSONObject params) {
        rec("logAction:" + action + ":" + params);
    }
}
