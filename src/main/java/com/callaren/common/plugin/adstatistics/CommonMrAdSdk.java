/*
 * A singleton that picks one ad-tracking implementation at runtime. init reads a class's simple
 * name from the app metadata and loads that class from this package by reflection. If an instance
 * can be made, init calls its init and sets isInit. Every other method forwards to that instance
 * only while isInit is true, so calls made before init, or after a failed load, are dropped
 * without a sound. A later init replaces the earlier choice.
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;
import android.text.TextUtils;

import com.callaren.common.api.AdSdkApi;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;

public class CommonMrAdSdk {

    private static final String MRGDTACTIONSDK = "MrGDTActionSDK";
    private static final String ADTENCENTSDK = "AdTencentSDK";
    private AdSdkApi adApi;
    /**
     * Guards every forwarding method. It is true only after a successful load and a call to the
     * loaded instance's init.
     */
    private boolean isInit = false;


    private CommonMrAdSdk() {

    }

    // Instantiates the ad SDK implementation of this package named in the app metadata
    private <T extends AdSdkApi> T getAdApi (String adApiName){
        // For example, the name "TouTiaoActionSDK" gives
        // "com.callaren.common.plugin.adstatistics.TouTiaoActionSDK". The name must be a simple
        // class name in this package.
        String className = "com.callaren.common.plugin.adstatistics." + adApiName;

        Class clazz = null;
        AdSdkApi adSdkApi = null;
        try {
            clazz = Class.forName(className);
            // newInstance needs an accessible no-argument constructor. If the class is missing or
            // can't be instantiated, the exception message is logged and null is returned.
            adSdkApi = (AdSdkApi) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            MrLogger.d(e.getMessage());
        } catch (IllegalAccessException e) {
            MrLogger.d(e.getMessage());
        } catch (InstantiationException e) {
            MrLogger.d(e.getMessage());
        }
        if(clazz == null) {
            adSdkApi = null;
        }
        // The cast is unchecked, and at the call site T becomes AdSdkApi.
        return (T) adSdkApi;
    }

    public  static CommonMrAdSdk getInstance(){
        // The outer check skips the lock once the instance exists. The inner check inside the lock
        // stops two threads from both creating one.
        if(SINGLETON == null) {
            synchronized (CommonMrAdSdk.class){
                if(SINGLETON == null) {
                    SINGLETON = new CommonMrAdSdk();
                }
            }
        }
        return SINGLETON;
    }
    private static CommonMrAdSdk SINGLETON = null;


    public void activateApp(Activity context) {
        if(isInit == true) {
            adApi.activateApp(context);
        }

    }

    public void init(Activity context) {
        String adApiName = MetadataHelper.getMrAdSdkName(context);

        // With no metadata name, adApi keeps whatever value it had, but isInit becomes false, so
        // every forwarded call is skipped.
        if(TextUtils.isEmpty(adApiName) == true) {
            isInit = false;
        }else{
            adApi = getAdApi(adApiName);
            if(adApi == null) {
                isInit = false;
            }else{
                // The implementation's init runs before isInit is set, so no event is forwarded to
                // an uninitialised SDK.
                adApi.init(context);
                isInit = true;
            }
        }

    }

    public void onPause(Activity context) {
        if(isInit == true) {
            adApi.onPause(context);
        }
    }

    public void onResume(Activity context) {
        if(isInit == true) {
            adApi.onResume(context);
        }
    }

    public void payEvent(Activity context) {
        if(isInit == true) {
            adApi.payEvent(context);
        }
    }

    public void registerEvent(Activity context) {
        if(isInit == true) {
            adApi.registerEvent(context);
        }
    }

    public void setUserUniqueID(String uniqueId) {
        if(isInit == true) {
            adApi.setUserUniqueID(uniqueId);
        }
    }

    public void startApp(Activity context) {
        if(isInit == true) {
            adApi.startApp(context);
        }
    }
}
