/*
 * Wraps the Unicorn customer-service library in a single shared instance, and each public method
 * does nothing unless the app's metadata flag read by isShowCS is exactly "True". init configures
 * the library once. showCustomerServiceWindow picks one of two paths based on the stored user id.
 * With no id, it clears the library's user info. Otherwise it builds a JSON array of account,
 * game, server, role and payment fields and sets that as the user info. On both paths the service
 * screen opens only from the onSuccess callback of setUserInfo. logout clears the library's user
 * and the stored id, so the next window request takes the anonymous path.
 */
package com.callaren.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.GlideImageLoader;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.windowmanager.FloatingWindowManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.Formatter;

public class MrQiyuSdk {

    /**
     * 获取当前SDK management的单例模式
     */

    private static MrQiyuSdk SINGLETON = null;

    /**
     * Creates the instance lazily on first call. The second null check inside the lock keeps a
     * thread that waited for the lock from creating a second instance.
     */
    public static MrQiyuSdk getInstance() {
        if (SINGLETON == null) {
            synchronized (MrQiyuSdk.class) {
                if (SINGLETON == null) {
                    SINGLETON = new MrQiyuSdk();
                }
            }
        }
        return SINGLETON;
    }

    /**
     * 构造方法
     */
    private MrQiyuSdk() {
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        if (isShowCS(context)) {
            // A fresh StatusBarNotificationConfig is attached to the options. GlideImageLoader is
            // handed to the library for its image loading.
            YSFOptions options = new YSFOptions();
            options.statusBarNotificationConfig = new StatusBarNotificationConfig();
            Unicorn.init(context, "YOUR_QIYU_APP_KEY", options, new GlideImageLoader(context));
        }
    }

    /**
     * 注销
     */
    public void logout(Context context) {
        if (isShowCS(context)) {
            // Clearing the stored id as well as the library's user makes TextUtils.isEmpty true in
            // showCustomerServiceWindow, so the next request goes down the anonymous path.
            Unicorn.setUserInfo(null);
            SharedPreferenceUtil.setUserId(context, null);
        }
    }


    /**
     * 处理新的 Intent
     */
    public void onNewIntent(Intent newIntent, Activity activity) {
        if (isShowCS(activity)) {
            // The new intent is stored so later getIntent calls see it. When it carries the
            // library's notification extra, user info is reloaded and the intent is replaced by an
            // empty one, so the same extra is not handled a second time.
            activity.setIntent(newIntent);
            if (newIntent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
                FloatingWindowManager.loadUserInfo(activity);
                activity.setIntent(new Intent());
            }
        }
    }

    /**
     * totalPay is used only on the logged-in path, where it fills the totalpay field. On the
     * anonymous path it is ignored.
     */
    public void showCustomerServiceWindow(final Context context, final String totalPay) {
        if (isShowCS(context)) {
            if (TextUtils.isEmpty(SharedPreferenceUtil.getUserId(context))) {
                Unicorn.setUserInfo(null, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        openQiyu(context);
                    }

                    // Failure and exception are both swallowed: the service screen stays closed
                    // and the caller gets no signal.
                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
            } else {
                openQiyuWithUserInfo(context, totalPay);
            }
        }
    }

    private boolean isShowCS(Context context) {
        String showCS = MetadataHelper.getMrShowCustomerService(context);
        // The comparison is case-sensitive, so "true" or "TRUE" disable the feature, as does a
        // missing or empty value.
        if (!TextUtils.isEmpty(showCS) && showCS.equals("True")) {
            return true;
        }
        return false;
    }

    private void openQiyu(Context context) {
        String qiyuTitle = "客服";
        Unicorn.openServiceActivity(context, qiyuTitle, new ConsultSource("", "来源页面标题", "custom information string"));
    }

    private void openQiyuWithUserInfo(final Context context, String totalPay) {
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = SharedPreferenceUtil.getUserId(context);
        // An empty stored username falls back to the label "游客" for the account field.
        String userName = SharedPreferenceUtil.getUsername(context).equals("") ? "游客"
                : SharedPreferenceUtil.getUsername(context);
        String appName = ResourceUtil.getString(context, "app_name");
        String roleName = "";
        String serverId = "";
        // With no cached role, serverId and roleName stay empty strings and the JSON shows empty
        // values for them.
        MrRoleEntity role = DataCacheHandler.getRoleEntity();
        if (role != null) {
            serverId = role.getServerId();
            roleName = role.getRoleName();
        }

        // The five %s slots are filled in order: account, gamename, serverid, rolename, totalpay.
        // Each value is escaped first, so a quote cannot end the JSON string early: a name a"b is
        // written as a\"b. A null totalPay stays null through escapeJson, and Formatter prints it
        // as the text null.
        Formatter formatter = new Formatter();
        formatter.format(
                "[\n" +
                        "{\"key\":\"real_name\", \"value\":\"\", \"hidden\":true},\n" +
                        "{\"key\":\"mobile_phone\", \"hidden\":true},\n" +
                        "{\"key\":\"email\", \"value\":\"\", \"hidden\":true},\n" +
                        "{\"key\":\"avatar\", \"value\": \"https://qiyukf.com/def_avatar.png\"},\n" +
                        "{\"index\":0, \"key\":\"account\", \"label\":\"账号\", \"value\":\"%s\"},\n" +
                        "{\"index\":1, \"key\":\"gamename\", \"label\":\"游戏名\", \"value\":\"%s\"},\n" +
                        "{\"index\":2, \"key\":\"serverid\", \"label\":\"服务器ID\", \"value\":\"%s\"},\n" +
                        "{\"index\":3, \"key\":\"rolename\", \"label\":\"角色名\", \"value\":\"%s\"},\n" +
                        "{\"index\":4, \"key\":\"totalpay\", \"label\":\"充值总额\", \"value\":\"%s\"}]",
                escapeJson(userName), escapeJson(appName), escapeJson(serverId), escapeJson(roleName),
                escapeJson(totalPay));
        userInfo.data = formatter.toString();

        // The service screen is opened only after the user info has been accepted. A failure
        // leaves it closed, exactly as on the anonymous path.
        Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                openQiyu(context);
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * 转义 JSON 字符串值中的反斜杠和引号
     */
    private static String escapeJson(String value) {
        // Null passes through unchanged. Callers that format the result get the literal text null.
        if (value == null) {
            return null;
        }
        // Backslashes must be doubled before quotes are escaped; otherwise the backslash added in
        // front of each quote would be doubled again. Example: a\"b becomes a\\"b, then a\\\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

}
