/*
 * Customer-service dialog that renders a chat page in a WebView. It builds the page as an HTML
 * string, filling in user and role details from stored preferences and the cached role. The total
 * argument is passed in as the value for the total-pay field.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

import java.util.Formatter;

public class MrCustomerServiceDialog extends MrBaseDialog {
    private Activity mAct;

    /**
     * Eight %s slots in the template are filled in order: uid, name, email, mobile, game name,
     * server id, role name, total.
     */
    public MrCustomerServiceDialog(@NonNull Activity activity, int themeResId, String total) {
        super(activity, themeResId);
        mAct = activity;
        setContentView(ResourceUtil.getLayoutIdentifier(mAct, "mr_customer_service_view"));
        ImageView img = (ImageView) findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_close"));
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        WebView webView = (WebView) findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_contact_us_webview"));
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled because the page only works through its inline script, which
        // configures the widget and opens it on success.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        webView.setWebViewClient(new WebViewClient());
        StringBuilder html = new StringBuilder();
        Formatter formatter = new Formatter(html);

        String uid = SharedPreferenceUtil.getUid(mAct);
        // An empty stored username falls back to a fixed visitor label, so the name field is never
        // blank.
        String name = SharedPreferenceUtil.getUsername(mAct).equals("")? "游客" : SharedPreferenceUtil.getUsername(mAct);
        String mobile = "";
        String email = "";
        String game = ResourceUtil.getString(mAct, "app_name");

        MrRoleEntity roleEntity = DataCacheHandler.getRoleEntity();
        // Server id and role name stay empty strings when no role has been cached yet, for example
        // before the game reports one.
        String serverId = "";
        String rolename = "";
        if (roleEntity !=null) {
            serverId = roleEntity.getServerId();
            rolename = roleEntity.getRoleName();
        }

        // Values go into double-quoted JavaScript strings, so each is passed through escapeJs.
        // Email and mobile are always empty strings here.
        formatter.format("<!DOCTYPE html>\n" +
                "<html>\n" +
                "    <head>\n" +
                "        <meta charset=\"utf-8\">\n" +
                "        <title>Web访客接入</title>\n" +
                "    </head>\n" +
                "    <body>\n" +
                "        <script src=\"/script/QIYU_APP_KEY.js\"\n" +
                "            charset=\"utf-8\"></script>\n" +
                "        <script type=\"text/javascript\">\n" +
                "            ysf.on({\n" +
                "                'onload': function(){\n" +
                "                    ysf.config({\n" +
                "                       uid:\"%s\",\n" +// uid 用户的唯一标识
                "                       name:\"%s\",\n" +// 用户昵称
                "                       email:\"%s\",\n" +// 电子邮箱
                "                       mobile:\"%s\",\n" +// 手机号码
                "                       data:JSON.stringify([{\"index\":0, \"key\":\"gamename\", \"label\":\"游戏名\", \"value\":\"%s\"},\n" +
                "                           {\"index\":1, \"key\":\"serverid\", \"label\":\"服务器ID\", \"value\":\"%s\"},\n" +
                "                           {\"index\":2, \"key\":\"rolename\", \"label\":\"角色名\", \"value\":\"%s\"},\n" +
                "                           {\"index\":3, \"key\":\"totalpay\", \"label\":\"充值总额\", \"value\":\"%s\"}]),\n" +
                "                       success: function(){\n" +
                "                           ysf.open();\n" +
                "                       },\n" +
                "                       error: function(){\n" +
                "                       }\n" +
                "                   });\n" +
                "                }\n" +
                "            })\n" +
                "        </script>\n" +
                "    </body>\n" +
                "</html>\n", escapeJs(uid), escapeJs(name), email, mobile, escapeJs(game),
                escapeJs(serverId), escapeJs(rolename), escapeJs(total));

        // A base URL is supplied so the relative script path in the page resolves against that
        // origin; plain loadData would give the page no origin to resolve it against.
        webView.loadDataWithBaseURL("https://qiyukf.com", html.toString(), "text/html", "utf-8", null);
    }

    // 转义后可安全放入页面脚本的双引号字符串中
    private static String escapeJs(String value) {
        // Formatter prints a null argument as the text null, so a null value ends up as that word
        // in the page.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("<", "\\u003c")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }
}
