/*
 * Implements AdSdkApi on top of GDTAction. init registers with the action set ID and secret key
 * from the app metadata. activateApp and startApp both log START_APP with audience_type 0,
 * payEvent logs PURCHASE with the device ID when it can be read, and registerEvent logs REGISTER
 * without parameters. onPause, onResume and setUserUniqueID only write a debug line. JSON errors
 * are printed instead of thrown, so these methods don't fail their callers.
 */
package com.callaren.common.plugin.adstatistics;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.callaren.common.api.AdSdkApi;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

public class MrGDTActionSDK implements AdSdkApi {


    @Override
    public void activateApp(Activity context) {
        MrLogger.d("MrGDTActionSDK activateApp is called");
        try {
            JSONObject actionParams = new JSONObject();
            // The parameters are the same as in startApp, so activateApp and startApp log actions
            // that can't be told apart.
            actionParams.put("audience_type", 0);
            GDTAction.logAction("START_APP", actionParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void init(Activity context) {
        MrLogger.d("MrGDTActionSDK init is called");
        // The ID and key are read from the metadata on each call, so a changed manifest value
        // takes effect at the next init.
        GDTAction.init(context, MetadataHelper.getGDTUserActionSetID(context),
                MetadataHelper.getGDTAppSecretKey(context));

    }

    @Override
    public void onPause(Activity context) {
        MrLogger.d("MrGDTActionSDK onPause is called, but It do nothing");
    }

    @Override
    public void onResume(Activity context) {
        MrLogger.d("MrGDTActionSDK onResume is called, but It do nothing");
    }

    @Override
    public void payEvent(Activity context) {
        MrLogger.d("MrGDTActionSDK payEvent is called");
        try {
            JSONObject actionParams = new JSONObject();
            // Falls back to an empty string when READ_PHONE_STATE is not granted, or the system
            // withholds the device ID anyway, so the action is still logged without one.
            String imei = "";
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    // getDeviceId may return null. org.json's put removes a key when given a null
                    // value, so in that case outer_action_id is left out rather than sent empty.
                    imei = tm.getDeviceId();
                } catch (SecurityException e) {
                    // withheld: logged without a device ID
                }
            }
            actionParams.put("outer_action_id", imei);
            // The ID is also written to the debug log in plain text.
            MrLogger.d("imei: " + imei);
            GDTAction.logAction("PURCHASE", actionParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerEvent(Activity context) {
        MrLogger.d("MrGDTActionSDK registerEvent is called");
        // Registration is logged with only an action name and no parameters.
        GDTAction.logAction("REGISTER");
    }

    @Override
    public void setUserUniqueID(String uniqueId) {
        MrLogger.d("MrGDTActionSDK setUserUniqueID is called, but It do nothing");
    }

    @Override
    public void startApp(Activity context) {
        MrLogger.d("MrGDTActionSDK startApp is called");
        try {
            JSONObject actionParams = new JSONObject();
            actionParams.put("audience_type", 0);
            GDTAction.logAction("START_APP", actionParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
