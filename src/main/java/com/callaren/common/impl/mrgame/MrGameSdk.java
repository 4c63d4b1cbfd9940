/*
 * Maps the SdkApi interface onto a single MrSDK instance that the constructor creates. Init, the
 * login variants, phone binding, uid switching, logout registration, payment and role reporting
 * each pass their arguments straight to that instance, callbacks included, so MrSDK reports the
 * results. The lifecycle hooks and handleIntent are empty. Exit is handled here instead:
 * hasExitGameDiaolg returns true, and showExitGameDialog asks the player to confirm before the
 * process is ended through MrAppUtil.
 */
package com.callaren.common.impl.mrgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.callaren.common.api.SdkApi;
import com.callaren.sdk.MrSDK;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.utils.MrAppUtil;

public class MrGameSdk implements SdkApi {

    /**
     * Created once in the constructor and shared by every delegating method, so all calls reach
     * the same MrSDK state.
     */
    MrSDK mrSdk;

    public MrGameSdk() {
        mrSdk = new MrSDK();
    }

    /**
     * The lifecycle callbacks from here down to onPause do nothing, so MrSDK gets no lifecycle
     * events through this adapter.
     */
    @Override
    public void onCreate(Activity context) {

    }

    @Override
    public void onStop(Activity context) {

    }

    @Override
    public void onDestroy(Activity context) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRestart(Activity context) {

    }

    @Override
    public void onResume(Activity context) {

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void init(Activity context, MrInitEntity initEntity, final MrCallback<Void> initCallback) {
        // The callback is passed on unchanged, so MrSDK alone decides when and how init success or
        // failure is reported.
        mrSdk.init(context, initEntity, initCallback);
    }

    public void showFloatingWindow(Activity context) {
        mrSdk.showFloatingWindow(context);
    }

    @Override
    public void loginWithUI(Activity context, final MrCallback<ResponseLoginData> callback) {
        mrSdk.loginWithUI(context, callback);
    }

    @Override
    public void bindPhone(Activity context, MrCallback<ResponseBindData> callback) {
        mrSdk.bindPhone(context, callback);
    }

    @Override
    public void loginByGuest(Activity context, final MrCallback<ResponseLoginData> callback) {
        mrSdk.loginByGuest(context, callback);
    }

    @Override
    public void registerLogout(Context context, final MrCallback<Void> callback) {
        mrSdk.registerLogout(context, callback);

    }

    @Override
    public void logOut(Context context, MrCallback<Void> callback) {
        mrSdk.logOut(context, callback);
    }

    /**
     * Intents given to this adapter are ignored and never reach MrSDK.
     */
    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void switchUidByPhone(Activity context, MrCallback<ResponseLoginData> callback) {
        mrSdk.switchUidByPhone(context, callback);
    }

    @Override
    public void pay(final Activity context, final MrPayEntity pay, final MrCallback<Void> payCallback) {
        mrSdk.pay(context, pay, payCallback);
    }

    @Override
    public void sendRoleCreateData(Activity context, MrRoleEntity role) {
        mrSdk.sendRoleCreateData(context, role);
    }

    @Override
    public void sendRoleLoginData(Activity context, MrRoleEntity role) {
        mrSdk.sendRoleLoginData(context, role);
    }

    @Override
    public boolean hasExitGameDiaolg() {
        // Returns true unconditionally, so callers that check this flag go on to
        // showExitGameDialog.
        return true;
    }

    @Override
    public void showExitGameDialog(final Activity context) {
        // The builder needs the Activity itself rather than an application context, because a
        // dialog needs a window token.
        AlertDialog.Builder builder =new AlertDialog.Builder(context);
        builder.setMessage("确认退出游戏吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the process exits, so it is not left attached to
                // a dying Activity.
                dialog.dismiss();
                MrAppUtil.exitGameProcess(context);
            }});
        // Cancel only closes the dialog, and the game keeps running.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }});
        // Android shows dialogs on the UI thread, so callers must call this method from that
        // thread.
        builder.create().show();

    }
}
