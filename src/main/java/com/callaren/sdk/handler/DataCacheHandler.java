/*
 * Process-wide static store that the SDK's other classes write to and read from: init and role
 * entities, the server session config, game show info, the logout and pay callbacks, the user id
 * and several state flags. Nothing is persisted and no access is synchronized, so each value lasts
 * only while the class stays loaded, and readers see whatever the last setter stored. The feature
 * checks read the cached config and report false until setSdkConfig has stored one.
 */
package com.callaren.sdk.handler;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.callback.MrPayBack;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.UserSessionResponse;
import com.callaren.sdk.model.init.MrGameShowInfoModel;

/**
 * 数据缓存类
 *
 */

public class DataCacheHandler {

    /**
     * Changed only by userLoginSuccess and userLogoutSuccess; there is no plain setter for it.
     */
    private static boolean         loggedIn       = false;
    private static boolean         initDone;
    private static boolean         isPaying;
    private static boolean         openQQVip;
    private static int             loginType;
    private static MrInitEntity           initEntity;
    private static MrRoleEntity           roleEntity;
    /**
     * Source for every config switch below and for getChannelId; it stays null until setSdkConfig
     * runs.
     */
    private static UserSessionResponse            sdkConfig;
    private static MrGameShowInfoModel.MrGameShowInfo         gameShowInfo;
    /**
     * Only stored and handed out here; nothing in this class calls it.
     */
    private static MrCallback<Void>       logoutListener;
    private static MrPayBack              mrPayBack;
    private static String          userid;

    public static int getLoginType() {
        return loginType;
    }

    public static void setLoginType(int loginType) {
        DataCacheHandler.loginType = loginType;
    }

    public static void setLogoutListener(MrCallback<Void> logoutListener) {
        DataCacheHandler.logoutListener = logoutListener;
    }

    public static void setInitEntity(MrInitEntity initEntity) {
        DataCacheHandler.initEntity = initEntity;
    }

    public static void setRoleEntity(MrRoleEntity roleEntity) {
        DataCacheHandler.roleEntity = roleEntity;
    }

    public static void setSdkConfig(UserSessionResponse sdkConfig) {
        DataCacheHandler.sdkConfig = sdkConfig;
    }

    public static void setGameShowInfo(MrGameShowInfoModel.MrGameShowInfo gameShowInfo) {
        DataCacheHandler.gameShowInfo = gameShowInfo;
    }

    public static void setInitDone(boolean initDone) {
        DataCacheHandler.initDone = initDone;
    }

    public static void setPaying(boolean isPaying) {
        DataCacheHandler.isPaying = isPaying;
    }

    public static boolean isInitDone() {
        return initDone;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static boolean isPaying() {
        return isPaying;
    }

    public static MrRoleEntity getRoleEntity() {
        return roleEntity;
    }

    public static MrInitEntity getInitEntity() {
        return initEntity;
    }

    public static UserSessionResponse getSdkConfig() {
        return sdkConfig;
    }

    public static MrCallback<Void> getLogoutListener() {
        return logoutListener;
    }

    public static MrPayBack getMrPayBack() {
        return mrPayBack;
    }

    public static String getUserid() {
        return userid;
    }

    /**
     * Lets callers tell "no config yet" apart from "config says off", which the switch checks both
     * report as false.
     */
    public static boolean hasSdkConfig() {
        return sdkConfig != null;
    }

    /**
     * A switch counts as open only when its config field equals exactly 1. A value of 0, any other
     * number such as 2, or no cached config all read as closed.
     */
    public static boolean isFloatOpen() {
        return sdkConfig != null && sdkConfig.getFloatOpen() == 1;
    }

    public static boolean isLoginOpen() {
        return sdkConfig != null && sdkConfig.getLoginOpen() == 1;
    }

    public static boolean isMaoerLogoOpen() {
        return sdkConfig != null && sdkConfig.getMaoerLogoOpen() == 1;
    }

    public static boolean isOpenQQVip() {
        return openQQVip;
    }

    public static boolean hasRoleEntity() {
        return roleEntity != null;
    }

    public static boolean isWebPayOpen() {
        return sdkConfig != null && sdkConfig.getWebPayOpen() == 1;
    }

    public static boolean isRealNameOpen() {
        return sdkConfig != null && sdkConfig.getRealNameOpen() == 1;
    }

    /**
     * Returns an empty string instead of null when no config is cached; otherwise it returns the
     * config's channel id as it is.
     */
    public static String getChannelId() {
        return sdkConfig == null ? "" : sdkConfig.getChannelId();
    }

    /**
     * 判断游戏是否隐藏游戏主体
     */
    public static boolean isSubjectHidden() {
        // Same rule as the config switches, but read from gameShowInfo: true only when it is set
        // and its hide-subject value is exactly 1.
        return gameShowInfo != null && gameShowInfo.getHideSubject() == 1;
    }


    /**
     * 将是否开启登录标志为设为开启
     */
    public static void setIsLoginOpen() {
        // Changes the flag on the cached config object itself, so later isLoginOpen calls return
        // true; a config must already have been stored with setSdkConfig.
        sdkConfig.setLoginOpen(1);
    }

    public static void setIsOpenQQVip(boolean openQQVip) {
        DataCacheHandler.openQQVip = openQQVip;
    }

    public static void setMrPayBack(MrPayBack mrPayBack) {
        DataCacheHandler.mrPayBack = mrPayBack;
    }

    public static void setUserid(String userid) {
        DataCacheHandler.userid = userid;
    }

    /**
     * Sets only the flag; the user id, role and other values are stored through their own setters.
     */
    public static void userLoginSuccess() {
        loggedIn = true;
    }

    /**
     * Clears only the login flag; roleEntity, userid and sdkConfig stay cached until they are
     * replaced.
     */
    public static void userLogoutSuccess() {
        loggedIn = false;
    }

}
