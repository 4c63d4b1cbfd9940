/*
 * Implements AdSdkApi on top of GDTTracker. init and activateApp forward to the tracker, while
 * payEvent and registerEvent log fixed event names. onPause, onResume, setUserUniqueID and
 * startApp only write a debug line. Every tracker call gets the application context instead of the
 * Activity.
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;

import com.callaren.common.api.AdSdkApi;
import com.callaren.sdk.utils.MrLogger;
import com.qq.e.track.GDTTracker;

public class AdTencentSDK implements AdSdkApi{

    @Override
    public void activateApp(Activity context) {
        // The application context is passed so that the tracker never holds a reference to the
        // Activity.
        GDTTracker.activateApp(context.getApplicationContext());

        MrLogger.d("AdTencentSDK activateApp is called");
    }

    @Override
    public void init(Activity context) {
        // The second argument is the fixed string "ANDROID", passed to the tracker exactly as
        // written.
        GDTTracker.init(context.getApplicationContext(), "ANDROID");

        MrLogger.d("AdTencentSDK init is called");
    }

    @Override
    public void onPause(Activity context) {
        MrLogger.d("AdTencentSDK onPause is called, but It do nothing");
    }

    @Override
    public void onResume(Activity context) {
        MrLogger.d("AdTencentSDK onResume is called, but It do nothing");
    }

    @Override
    public void payEvent(Activity context) {
        // Every payment logs the same fixed event name, so no amount or order detail from the
        // caller reaches the tracker.
        GDTTracker.logEvent(context.getApplicationContext(), "MOBILEAPP_COST");

        MrLogger.d("AdTencentSDK payEvent is called");
    }

    @Override
    public void registerEvent(Activity context) {
        GDTTracker.logEvent(context.getApplicationContext(), "MOBILEAPP_REGISTER");

        MrLogger.d("AdTencentSDK registerEvent is called");
    }

    @Override
    public void setUserUniqueID(String uniqueId) {
        // The ID is dropped, so GDTTracker never receives a user identifier from this class.
        MrLogger.d("AdTencentSDK setUserUniqueID is called, but It do nothing");
    }

    @Override
    public void startApp(Activity context) {
        MrLogger.d("AdTencentSDK startApp is called, but It do nothing");
    }
}
