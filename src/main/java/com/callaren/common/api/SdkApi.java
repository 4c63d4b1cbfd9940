/*
 * Contract one platform implementation fulfils so the game can call a single set of methods:
 * Activity lifecycle hooks, init, several login entry points, bind, logout, pay, role reporting
 * and the exit dialog. Results come back asynchronously through MrCallback, where a Void callback
 * reports only success or an MrError.
 */
package com.callaren.common.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseLoginData;

/**
 * What one platform (mrgame, tencent) offers the game; CommonMrSdk forwards the game's calls to it.
 */
public interface SdkApi {

    void onCreate(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Unlike the other lifecycle hooks, this one takes no Activity, so an implementation gets only
     * the request code, result code and returned Intent.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void init(Activity activity, MrInitEntity initEntity, MrCallback<Void> callback);

    void loginWithUI(Activity activity, MrCallback<ResponseLoginData> callback);

    void bindPhone(Activity activity, MrCallback<ResponseBindData> callback);

    void loginByGuest(Activity activity, MrCallback<ResponseLoginData> callback);

    /**
     * In MrSDK the matching method only stores the callback in DataCacheHandler, and logOut fires
     * it later.
     */
    void registerLogout(Context context, MrCallback<Void> callback);

    void logOut(Context context, MrCallback<Void> callback);

    void handleIntent(Intent intent);

    void switchUidByPhone(Activity activity, MrCallback<ResponseLoginData> callback);

    void pay(Activity activity, MrPayEntity payEntity, MrCallback<Void> callback);

    void sendRoleCreateData(Activity activity, MrRoleEntity role);

    void sendRoleLoginData(Activity activity, MrRoleEntity role);

    boolean hasExitGameDiaolg();

    void showExitGameDialog(Activity activity);
}
