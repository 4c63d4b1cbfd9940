/*
 * The entry point the game calls for everything. Each method gets a platform (SdkApi) that is
 * chosen from the MR_PLATFORM meta-data on first use, and forwards the call to it. Login and pay
 * callbacks are wrapped so the ad and analytics plug-ins hear of a success before the game does.
 * With TencentSdk, init is answered by the SDK server's session config, and pay first places an
 * order with the server and keeps it in thirdResponsePayData for the platform to read back. The
 * platform is cached in sdkApi and cleared by every init.
 */
package com.callaren.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.callaren.common.api.SdkApi;
import com.callaren.common.entity.pojo.TencentLoginInfo;
import com.callaren.common.entity.request.BaseRequestData;
import com.callaren.common.entity.request.ThirdPayOrderRequest;
import com.callaren.common.entity.request.tencent.TencentLoginRequest;
import com.callaren.common.entity.response.ThirdResponseLoginData;
import com.callaren.common.entity.response.ThirdResponsePayData;
import com.callaren.common.impl.mrgame.MrGameSdk;
import com.callaren.common.plugin.adstatistics.CommonMrAdSdk;
import com.callaren.common.plugin.analysis.MobAnalySdk;
import com.callaren.common.present.login.MrThirdLoginPresent;
import com.callaren.common.present.pay.MrThirdPayPresent;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.request.InitRequest;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.model.MrResponseModel;
import com.callaren.sdk.model.init.MrGameShowInfoModel;
import com.callaren.sdk.model.login.LoginModel;
import com.callaren.sdk.present.session.SessionPresent;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrActivateFlagUtil;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.ysdk.TencentSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The class the game calls: forwards to the SdkApi of the meta-data's MR_PLATFORM and reports to
 * the ad and analytics plug-ins.
 */
public class CommonMrSdk {

    /**
     * Compared with the meta-data value; any other value, or none, selects MrGameSdk.
     */
    private static final String PLATFORM_TENCENT = "tencent";

    /**
     * The one instance, so sdkApi and thirdResponsePayData are shared by every activity that calls
     * the SDK.
     */
    private static CommonMrSdk SINGLETON = null;

    /**
     * Null until the first call that takes a Context, and set back to null at the start of each
     * init.
     */
    private SdkApi sdkApi;
    /**
     * The last order the SDK server returned for a third-party pay; each new order overwrites it.
     */
    private ThirdResponsePayData thirdResponsePayData;

    private CommonMrSdk() {
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static CommonMrSdk getInstance() {
        if (SINGLETON == null) {
            synchronized (CommonMrSdk.class) {
                if (SINGLETON == null) {
                    SINGLETON = new CommonMrSdk();
                }
            }
        }
        return SINGLETON;
    }

    /**
     * Reads the meta-data only when nothing is cached. Example: with MR_PLATFORM=tencent, the
     * first call creates TencentSdk, and later calls return that object until init clears it.
     */
    private SdkApi api(Context context) {
        if (sdkApi == null) {
            String platform = MetadataHelper.getMrPlatform(context);
            MrLogger.d("CommonMrSdk platform: " + platform);
            sdkApi = PLATFORM_TENCENT.equals(platform) ? new TencentSdk() : new MrGameSdk();
        }
        return sdkApi;
    }

    /**
     * Picks the platform afresh, starts the ad and analytics plug-ins (activation only until the
     * SDK server has recorded it), then initialises the platform.
     */
    public void init(Activity act, MrInitEntity initEntity, MrCallback<Void> callback) {
        // Clearing the cache makes api() below read the meta-data again, so a changed MR_PLATFORM
        // takes effect at the next init.
        sdkApi = null;
        // Read before the plug-ins start, so activation events are sent only while the activation
        // flag is unset.
        boolean firstStart = !MrActivateFlagUtil.isActivated(act);
        CommonMrAdSdk.getInstance().init(act);
        MobAnalySdk.getInstance().init(act);
        if (firstStart) {
            CommonMrAdSdk.getInstance().activateApp(act);
            MobAnalySdk.getInstance().activateApp();
        }
        CommonMrAdSdk.getInstance().startApp(act);
        SdkApi platform = api(act);
        platform.init(act, initEntity, callback);
        if (!(platform instanceof MrGameSdk)) {
            // A third-party platform's init does not answer the game: the SDK server's session
            // config (DataCacheHandler) is loaded here and answers it.
            new MrGameShowInfoModel(new SessionPresent(act, callback), new InitRequest(act)).executeTask();
        }
    }

    public void loginWithUI(Activity act, MrCallback<ResponseLoginData> callback) {
        SdkApi platform = api(act);
        // The MrGameSdk made here serves this one call; sdkApi keeps the third-party platform, so
        // every other call still goes there.
        if (!(platform instanceof MrGameSdk) && DataCacheHandler.isLoginOpen()) {
            // Once the server opens account login (session config, phone bind prompt or account
            // upgrade), a third-party platform's players sign in with their account (MrLoginDialog).
            platform = new MrGameSdk();
        }
        // A success is reported to the plug-ins before the game's callback runs; a failure goes
        // straight to the game.
        platform.loginWithUI(act, loginCallback(act, callback));
    }

    public void loginByGuest(Activity act, MrCallback<ResponseLoginData> callback) {
        api(act).loginByGuest(act, loginCallback(act, callback));
    }

    public void switchUidByPhone(Activity act, MrCallback<ResponseLoginData> callback) {
        api(act).switchUidByPhone(act, loginCallback(act, callback));
    }

    public void bindPhone(Activity act, MrCallback<ResponseBindData> callback) {
        api(act).bindPhone(act, callback);
    }

    public void registerLogout(Context context, MrCallback<Void> callback) {
        api(context).registerLogout(context, callback);
    }

    public void logOut(Context context, MrCallback<Void> callback) {
        api(context).logOut(context, callback);
    }

    /**
     * On a third-party platform the order is placed with the SDK server first; the platform's pay
     * then reads it through getThirdResponsePayData.
     */
    public void pay(final Activity act, final MrPayEntity payEntity, MrCallback<Void> callback) {
        // Wrapped once and used on both paths, so a success is reported the same way whichever
        // platform pays.
        final MrCallback<Void> payCallback = payCallback(act, payEntity, callback);
        final SdkApi api = api(act);
        if (api instanceof MrGameSdk) {
            api.pay(act, payEntity, payCallback);
            return;
        }
        MrThirdPayPresent present = new MrThirdPayPresent(new MrCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData data) {
                // Stored before the platform's pay starts, because that pay reads the order back
                // through getThirdResponsePayData.
                thirdResponsePayData = (ThirdResponsePayData) data;
                api.pay(act, payEntity, payCallback);
            }

            @Override
            public void onFail(MrError error) {
                // A failed order reaches the game's onFail without the platform's pay ever
                // starting.
                payCallback.onFail(error);
            }
        });
        // The parse override turns the server's answer into ThirdResponsePayData, which is what
        // makes the cast in onSuccess above hold.
        new MrResponseModel(present, new ThirdPayOrderRequest(act, payEntity, MetadataHelper.getMrPlatform(act))) {
            @Override
            protected ResponseData parse(String result) {
                return new ThirdResponsePayData(result);
            }
        }.executeTask();
    }

    public void sendRoleCreateData(Activity act, MrRoleEntity role) {
        api(act).sendRoleCreateData(act, role);
        // roleInfo takes the uid from DataCacheHandler, so analytics gets the cached login's uid
        // together with the role.
        MobAnalySdk.getInstance().roleCreate(roleInfo(role));
    }

    public void sendRoleLoginData(Activity act, MrRoleEntity role) {
        api(act).sendRoleLoginData(act, role);
        MobAnalySdk.getInstance().roleLogin(roleInfo(role));
    }

    public void showFloatingWindow(Activity act) {
        // Only MrGameSdk has a floating window; on other platforms the call does nothing. api(act)
        // has just set sdkApi, so the cast applies to the same object.
        if (api(act) instanceof MrGameSdk) {
            ((MrGameSdk) sdkApi).showFloatingWindow(act);
        }
    }

    /**
     * Does not call api(), so it answers false until an earlier call has picked a platform.
     */
    public boolean hasExitGameDiaolg() {
        return sdkApi != null && sdkApi.hasExitGameDiaolg();
    }

    public void showExitGameDialog(Activity act) {
        api(act).showExitGameDialog(act);
    }

    public void onCreate(Activity act) {
        api(act).onCreate(act);
    }

    public void onRestart(Activity act) {
        api(act).onRestart(act);
    }

    /**
     * Resume and pause also go to the ad plug-in, after the platform; stop, restart and destroy go
     * to the platform only.
     */
    public void onResume(Activity act) {
        api(act).onResume(act);
        CommonMrAdSdk.getInstance().onResume(act);
    }

    public void onPause(Activity act) {
        api(act).onPause(act);
        CommonMrAdSdk.getInstance().onPause(act);
    }

    public void onStop(Activity act) {
        api(act).onStop(act);
    }

    public void onDestroy(Activity act) {
        api(act).onDestroy(act);
    }

    /**
     * These two take no Context, so they cannot pick a platform and are dropped while none is
     * cached.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sdkApi != null) {
            sdkApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void handleIntent(Intent intent) {
        if (sdkApi != null) {
            sdkApi.handleIntent(intent);
        }
    }

    /**
     * Sends a third-party platform's login to the SDK server.
     */
    public void thirdLogin(Activity act, MrThirdLoginPresent present, TencentLoginInfo loginInfo) {
        // The request is built from the Tencent login info, and the server's answer is parsed into
        // ThirdResponseLoginData for the given present.
        new LoginModel(act, present, new TencentLoginRequest(act, loginInfo)) {
            @Override
            protected ResponseData parse(String result) {
                return new ThirdResponseLoginData(result);
            }
        }.executeTask();
    }

    public ThirdResponsePayData getThirdResponsePayData() {
        return thirdResponsePayData;
    }

    /**
     * Sends a third-party platform's pay result for the order placed by pay.
     */
    public void thirdPayResultRequest(Activity act, final MrCallback<Void> callback, BaseRequestData request) {
        // Precondition: an order placed by pay must have succeeded first, since its order number
        // comes from thirdResponsePayData.
        request.getThirdPayInfo().setCno(thirdResponsePayData.getCno());
        MrThirdPayPresent present = new MrThirdPayPresent(new MrCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData data) {
                // The server's answer is not passed on; the game only learns that it succeeded.
                callback.onSuccess(null);
            }

            @Override
            public void onFail(MrError error) {
                callback.onFail(error);
            }
        });
        new MrResponseModel(present, request).executeTask();
    }

    /**
     * Example: a login returning uid "u1" with MR_PLATFORM=tencent registers the ad event, sets
     * the ad user id to "u1" and sends analytics {uid=u1, userType=tencent}, then calls the game.
     */
    private MrCallback<ResponseLoginData> loginCallback(final Activity act, final MrCallback<ResponseLoginData> callback) {
        return new MrCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {
                CommonMrAdSdk.getInstance().registerEvent(act);
                CommonMrAdSdk.getInstance().setUserUniqueID(data.getUid());
                Map<String, String> loginInfo = new HashMap<>();
                loginInfo.put("uid", data.getUid());
                loginInfo.put("userType", MetadataHelper.getMrPlatform(act));
                MobAnalySdk.getInstance().userLogin(loginInfo);
                callback.onSuccess(data);
            }

            @Override
            public void onFail(MrError error) {
                callback.onFail(error);
            }
        };
    }

    /**
     * The analytics uid and roleid come from the game's pay entity, and payType is the platform
     * meta-data value.
     */
    private MrCallback<Void> payCallback(final Activity act, final MrPayEntity payEntity, final MrCallback<Void> callback) {
        return new MrCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                CommonMrAdSdk.getInstance().payEvent(act);
                Map<String, String> payInfo = new HashMap<>();
                payInfo.put("uid", payEntity.getUid());
                payInfo.put("roleid", payEntity.getRoleid());
                payInfo.put("payType", MetadataHelper.getMrPlatform(act));
                MobAnalySdk.getInstance().payEvent(payInfo);
                callback.onSuccess(null);
            }

            @Override
            public void onFail(MrError error) {
                callback.onFail(error);
            }
        };
    }

    /**
     * Only uid, roleid and rolename are reported; level and server id are left out.
     */
    private Map<String, String> roleInfo(MrRoleEntity role) {
        Map<String, String> roleInfo = new HashMap<>();
        roleInfo.put("uid", DataCacheHandler.getUserid());
        roleInfo.put("roleid", role.getRoleid());
        roleInfo.put("rolename", role.getRoleName());
        return roleInfo;
    }
}
