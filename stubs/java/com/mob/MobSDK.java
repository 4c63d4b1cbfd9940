// Stand-in for the Mob SDK entry point (not served by any registry): a plain analytics stand-in;
// init is recorded in AnalySDK.recorded().
package com.mob;

import android.content.Context;

import com.mob.analysdk.AnalySDK;

public class MobSDK {
    public static void init(Context context) {
        AnalySDK.record("init");
    }
}
