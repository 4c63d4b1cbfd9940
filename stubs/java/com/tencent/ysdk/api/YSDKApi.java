// Stand-in for the Tencent YSDK entry point (not served by any registry): a plain sign-in and
// billing stand-in. login gives a fixed stand-in account per platform (switchUser notifies it
// again); recharge answers unpaid unless a test sets it paid with setStandInPaid(true). Calls are
// recorded in recorded().
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YSDKApi {
    private static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());
    private static UserListener userListener;
    private static UserLoginRet lastLogin;
    private static boolean paid;

    public static List<String> recorded() {
        return RECORDED;
    }

    /** Test-only switch: whether recharge answers paid. */
    public static void setStandInPaid(boolean isPaid) {
        paid = isPaid;
    }

    private static void rec(String event) {
        RECORDED.add(event);
        Log.d("YSDKApi", "stand-in: " + event);
    }

    public static void onCreate(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void handleIntent(Intent intent) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void login(ePlatform platform) {
        rec("login:" + platform);
        String p = platform == ePlatform.WX ? "wx" : platform == ePlatform.QQ ? "qq" : "guest";
        lastLogin = new UserLoginRet(platform.val(), p + "-openid-0001", p + "-access-token-0001",
                p + "-pay-token-0001", "stand-in-" + p, p + "-pfkey-0001");
        if (userListener != null) {
            UserLoginRet ret = new UserLoginRet();
            ret.copyFrom(lastLogin);
            userListener.OnLoginNotify(ret);
        }
    }

    public static void getLoginRecord(UserLoginRet ret) {
        ret.copyFrom(lastLogin != null ? lastLogin : new UserLoginRet());
    }

    /** The stand-in knows no launch user but the current one: the switch notifies the login record. */
    public static void switchUser(boolean switchToLaunchUser) {
        rec("switchUser:" + switchToLaunchUser);
        if (userListener != null) {
            UserLoginRet ret = new UserLoginRet();
            getLoginRecord(ret);
            userListener.OnLoginNotify(ret);
        }
    }

    public static void logout() {
        rec("logout");
        lastLogin = null;
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExt, PayListener listener) {
        rec("recharge:" + zoneId + ":" + saveValue);
        PayRet ret;
        if (lastLogin == null) {
            ret = new PayRet(PayRet.RET_FAIL, PayRet.PAYSTATE_PAYCANCEL, 3100);
        } else if (paid) {
            ret = new PayRet(PayRet.RET_SUCC, PayRet.PAYSTATE_PAYSUCC, 0);
        } else {
            ret = new PayRet(PayRet.RET_FAIL, PayRet.PAYSTATE_PAYCANCEL, 4001);
        }
        listener.OnPayNotify(ret);
    }
}
