// Stand-in for the Qiyu (Unicorn) customer-service chat SDK (not served by any registry): a plain
// stand-in. setUserInfo stores the user and answers onSuccess; openServiceActivity records what it
// would open (lastOpenTitle / lastOpenUser) and logs it.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {
    private static YSFUserInfo user;
    private static String lastOpenTitle;
    private static YSFUserInfo lastOpenUser;

    public static String lastOpenTitle() {
        return lastOpenTitle;
    }

    public static YSFUserInfo lastOpenUser() {
        return lastOpenUser;
    }

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader loader) {
        Log.d("Unicorn", "stand-in: init " + appKey);
        return true;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        user = info;
        return true;
    }

    public static void setUserInfo(YSFUserInfo info, RequestCallback<Void> callback) {
        user = info;
        callback.onSuccess(null);
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastOpenTitle = title;
        lastOpenUser = user;
        Log.d("Unicorn", "stand-in: open chat '" + title + "' from '" + source.title + "' user "
                + (user == null ? "anonymous" : user.userId + " " + user.data));
    }
}
