// Stand-in for the Mob AnalySDK (not served by any registry): a plain analytics stand-in that
// records each event in recorded() and logs it.
package com.mob.analysdk;

import android.util.Log;

import com.mob.game.GameUserEvent;
import com.mob.game.PayEvent;
import com.mob.game.RoleEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalySDK {
    private static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());

    public static List<String> recorded() {
        return RECORDED;
    }

    public static void record(String event) {
        RECORDED.add(event);
        Log.d("AnalySDK", "stand-in: " + event);
    }

    public static void trackEvent(String name) {
        record("trackEvent:" + name);
    }

    public static void userRegist(GameUserEvent e) {
        record("userRegist:" + e);
    }

    public static void userLogin(GameUserEvent e) {
        record("userLogin:" + e);
    }

    public static void roleCreate(RoleEvent e) {
        record("roleCreate:" + e);
    }

    public static void roleLogin(RoleEvent e) {
        record("roleLogin:" + e);
    }

    public static void trackPayEvent(PayEvent e) {
        record("trackPayEvent:" + e);
    }
}
