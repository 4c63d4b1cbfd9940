/*
 * A singleton that reports game events to Mob's AnalySDK. init turns reporting on only when the
 * metadata flag reads exactly "True". After that, each event method builds the matching AnalySDK
 * event from string map entries (uid, roleid, rolename, userType, payType) and sends it. Every
 * method writes debug lines, whether or not the event was sent. Events arriving before init, or
 * while reporting is off, are dropped.
 */
package com.callaren.common.plugin.analysis;

import android.app.Activity;

import com.mob.MobSDK;
import com.mob.analysdk.AnalySDK;
import com.mob.game.GameUserEvent;
import com.mob.game.PayEvent;
import com.mob.game.RoleEvent;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;

import java.util.Map;

/**
 * desc: MobAnalySDK
 * Events are only reported when the SDK is enabled in the app metadata.
 */

public class MobAnalySdk {

    /**
     * The event name sent by activateApp.
     */
    private static final String ACTIVATE_APP_EVENT = "activate_app";
    private static MobAnalySdk INSTANCE = null;
    /**
     * Starts false and is only ever set to true, so a later init that finds the flag off doesn't
     * turn reporting back off.
     */
    private boolean mobEnabled;
    private MobAnalySdk() {
    }
    /**
     * The outer check skips the lock once the instance exists. The inner check under the lock
     * stops two threads from each creating one.
     */
    public static MobAnalySdk getInstance(){
        if (INSTANCE == null){
            synchronized (MobAnalySdk.class){
                if (INSTANCE == null){
                    INSTANCE = new MobAnalySdk();
                }
            }
        }
        return INSTANCE;
    }

    public void init(Activity context){
        // The comparison is case-sensitive, so "true" or "TRUE" leaves reporting off. The helper
        // must return a non-null string, or equals throws.
        if(MetadataHelper.isMobAnalySdkEnable(context).equals("True")) {
            MobSDK.init(context.getApplicationContext());
            mobEnabled = true;
        }
        MrLogger.d("MrMobAnalySDK init is called");
        MrLogger.d("isMobEnable: " + String.valueOf(mobEnabled));

    }

    /**
     * 注册事件
     * @param registerInfo
     */
    public void registerUser(Map<String,String> registerInfo){
        if(mobEnabled){
            // 注册用户
            GameUserEvent gameUserEvent = new GameUserEvent(registerInfo.get("uid"),"");
            // A missing map key gives null for that field, and the event is still sent.
            gameUserEvent.userType = registerInfo.get("userType");
            AnalySDK.userRegist(gameUserEvent);
        }
        MrLogger.d("MrMobAnalySDK registerEvent is called");
        MrLogger.d("isMobEnable: " + String.valueOf(mobEnabled));
    }

    /**
     * 激活应用事件
     */
    public void activateApp(){
        if(mobEnabled){
            AnalySDK.trackEvent(ACTIVATE_APP_EVENT);
        }
        MrLogger.d("MrMobAnalySDK activateApp is called");
        MrLogger.d("isMobEnable: " + String.valueOf(mobEnabled));
    }

    /**
     * 登录事件
     * @param loginInfo
     */
    public void userLogin(Map<String,String> loginInfo){
        if(mobEnabled){
            // The event is built the same way as in registerUser: uid goes to the constructor, and
            // userType is copied from the map.
            GameUserEvent gameUserEvent = new GameUserEvent(loginInfo.get("uid"),"");
            gameUserEvent.userType = loginInfo.get("userType");
            AnalySDK.userLogin(gameUserEvent);
        }
        MrLogger.d("MrMobAnalySDK loginEvent is called");
        MrLogger.d("isMobEnable: " + String.valueOf(mobEnabled));
    }

    public void roleCreate(Map<String,String> roleInfo){
        if(mobEnabled){
            // RoleEvent takes uid and roleid, and only the role name is copied from the map after
            // that.
            RoleEvent roleCreateEvent = new RoleEvent(roleInfo.get("uid"),roleInfo.get("roleid"));
            roleCreateEvent.roName = roleInfo.get("rolename");
            AnalySDK.roleCreate(roleCreateEvent);
        }
        MrLogger.d("MrMobAnalySDK roleCreateEvent is called");
        MrLogger.d("isMobEnable: " + String.valueOf(mobEnabled));
    }
    public void roleLogin(Map<String,String> roleInfo){
        if(mobEnabled){
            // Built exactly like the event in roleCreate, then sent through roleLogin.
            RoleEvent roleLoginEvent = new RoleEvent(roleInfo.get("uid"),roleInfo.get("roleid"));
            roleLoginEvent.roName = roleInfo.get("rolename");
            AnalySDK.roleLogin(roleLoginEvent);
        }
        MrLogger.d("MrMobAnalySDK roleLoginEvent is called");
        MrLogger.d("isMobEnable: " + String.valueOf(mobEnabled));
    }
    public void payEvent(Map<String,String> payInfo){
        if(mobEnabled){
            // PayEvent is built from uid and roleid, and payType is the only other field copied.
            // An amount key in the map is not read.
            PayEvent payEvent = new PayEvent(payInfo.get("uid"), payInfo.get("roleid"));
            payEvent.payType = payInfo.get("payType");
            AnalySDK.trackPayEvent(payEvent);
        }
        MrLogger.d("MrMobAnalySDK payEvent is called");
        MrLogger.d("isMobEnable: " + String.valueOf(mobEnabled));
    }

}
