// Stand-in for the TouTiao AppLog predefined events (not served by any registry): a plain
// stand-in; events are recorded in TeaAgent.recorded().
package com.ss.android.common.lib;

import com.ss.android.common.applog.TeaAgent;

public class EventUtils {
    public static void setRegister(String method, boolean success) {
        TeaAgent.record("setRegister:" + method + ":" + success);
    }

    public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                   String paymentChannel, String currency, boolean success, int currencyAmount) {
        TeaAgent.record("setPurchase:" + contentNumber + ":" + success + ":" + currencyAmount);
    }
}
