/*
 * Implements AdSdkApi on the TeaAgent/AppLog SDK. init configures TeaAgent with the app's
 * "app_name" string, the platform from the metadata as the channel, and a numeric app ID. The
 * other methods then forward pause and resume and report activation, start, purchase, registration
 * and the user ID. init must run first, because the other methods assume TeaAgent is already
 * configured.
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;

import com.callaren.common.api.AdSdkApi;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.EventUtils;

public class TouTiaoActionSDK implements AdSdkApi {


    @Override
    public void activateApp(Activity context) {
        MrLogger.d("TouTiaoActionSDK activateApp is called");
        AppLogNewUtils.onEventV3("active_app", null);
    }

    @Override
    public void init(Activity context) {
        MrLogger.d("TouTiaoActionSDK init is called");
        // getIdentifier returns 0 when there is no "app_name" string resource, and getString(0)
        // then throws Resources.NotFoundException.
        int id = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
        String appName = context.getResources().getString(id);
        String channel=MetadataHelper.getMrPlatform(context);
        String aid= MetadataHelper.getTouTiaoAppId(context);
        TeaAgent.init(TeaConfigBuilder.create(context)
                .setAppName(appName)
                .setChannel(channel)
                .setAid(Integer.valueOf(aid))
                .createTeaConfig());

    }

    @Override
    public void onPause(Activity context) {
        MrLogger.d("TouTiaoActionSDK onPause is called");
        TeaAgent.onPause(context);
    }

    @Override
    public void onResume(Activity context) {
        MrLogger.d("TouTiaoActionSDK onResume is called");
        TeaAgent.onResume(context);
    }

    @Override
    public void payEvent(Activity context) {
        MrLogger.d("TouTiaoActionSDK payEvent is called");
        // Every argument is fixed, so each purchase is reported the same way whatever the caller's
        // order holds.
        EventUtils.setPurchase(null,null,null, 1,null,null,true,6);
    }

    @Override
    public void registerEvent(Activity context) {
        MrLogger.d("TouTiaoActionSDK registerEvent is called");
        // Registration always reports the fixed string "mrgame".
        EventUtils.setRegister("mrgame", true);
    }

    @Override
    public void setUserUniqueID(String uniqueId) {
        MrLogger.d("TouTiaoActionSDK setUserUniqueID is called");
        TeaAgent.setUserUniqueID(uniqueId);
    }

    @Override
    public void startApp(Activity context) {
        MrLogger.d("TouTiaoActionSDK startApp is called");
        // startApp sends the event "startApp", while activateApp sends "active_app", so the
        // backend sees them as two separate events.
        AppLogNewUtils.onEventV3("startApp", null);
    }


}
