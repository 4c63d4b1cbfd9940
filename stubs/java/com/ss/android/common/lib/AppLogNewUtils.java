// Stand-in for the TouTiao AppLog event helper (not served by any registry): a plain stand-in;
// events are recorded in TeaAgent.recorded().
package com.ss.android.common.lib;

import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;

public class AppLogNewUtils {
    public static void onEventV3(String event, JSONObject params) {
        TeaAgent.record("onEventV3:" + event + ":" + params);
    }
}
