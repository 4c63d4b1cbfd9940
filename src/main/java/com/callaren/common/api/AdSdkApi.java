package com.callaren.common.api;

import android.app.Activity;

/**
 * One ad statistics plug-in (adstatistics package), loaded by name by CommonMrAdSdk.
 */
public interface AdSdkApi {

    /**
     * Every call but setUserUniqueID takes the Activity it is made from.
     */
    void activateApp(Activity context);

    void init(Activity context);

    void onPause(Activity context);

    void onResume(Activity context);

    void payEvent(Activity context);

    void registerEvent(Activity context);

    void setUserUniqueID(String uniqueId);

    void startApp(Activity context);
}
