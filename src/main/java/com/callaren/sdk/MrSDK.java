/*
 * Drives the mrgame platform. init shows a splash, triggers activation when needed and fetches the
 * session config. The three login entry points (dialog, guest, switch by phone) each wrap the
 * game's callback in afterLogin. logOut, pay and role reporting act on shared state. MrSDK has no
 * fields: all state lives in DataCacheHandler statics, SharedPreferences and the user-info
 * database, so several MrSDK instances see the same login. bindPhone hands the game's callback to
 * its dialog unwrapped, so binding skips the after-login steps.
 */
package com.callaren.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrBindDialog;
import com.callaren.sdk.dialog.MrGameBroadcastDialog;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.dialog.MrPayWebViewDialog;
import com.callaren.sdk.dialog.MrRealNameDialog;
import com.callaren.sdk.dialog.MrSplashDialog;
import com.callaren.sdk.dialog.MrSwitchByPhoneDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.request.ActivateRequest;
import com.callaren.sdk.entity.request.InitRequest;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.handler.DialogManager;
import com.callaren.sdk.handler.GuestLoginHandler;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.handler.PayOrderHandler;
import com.callaren.sdk.model.activate.MrActivateModel;
import com.callaren.sdk.model.init.MrGameShowInfoModel;
import com.callaren.sdk.plugin.MrQiyuSdk;
import com.callaren.sdk.present.forceupdate.MrIsForceUpdatePresenter;
import com.callaren.sdk.present.session.SessionPresent;
import com.callaren.sdk.utils.MrActivateFlagUtil;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

/**
 * The mrgame platform; every login goes through the after-login steps before the game hears of it.
 */
public class MrSDK {

    /**
     * Shows the splash while the session config is fetched.
     */
    public void init(final Activity act, MrInitEntity initEntity, final MrCallback<Void> callback) {
        MrLogger.d("MrSDK init");
        // Cached before the splash and the requests below are created.
        DataCacheHandler.setInitEntity(initEntity);
        final MrSplashDialog splashDialog = new MrSplashDialog(act);
        // The splash is dismissed in both branches of the session callback, each time before the
        // game's callback runs.
        splashDialog.show();

        // Activation is fired and not awaited, so its result does not hold up init; it is skipped
        // once the flag is set.
        if (!MrActivateFlagUtil.isActivated(act)) {
            new MrActivateModel(act.getApplicationContext(), new ActivateRequest(act)).executeTask();
        }
        MrQiyuSdk.getInstance().init(act.getApplicationContext());
        PayOrderHandler.getInstance(act.getApplicationContext()).startSending();

        SessionPresent sessionPresent = new SessionPresent(act, new MrCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                // Init is marked done only on success, before the notice dialog and the game's
                // callback.
                DataCacheHandler.setInitDone(true);
                splashDialog.dismiss();
                String notice = DataCacheHandler.getSdkConfig().getNotice();
                // isEmpty treats null as empty, so a missing notice skips the broadcast dialog.
                if (!TextUtils.isEmpty(notice)) {
                    new MrGameBroadcastDialog(act, notice, DataCacheHandler.getSdkConfig().getNoticeId()).show();
                }
                callback.onSuccess(null);
            }

            @Override
            public void onFail(MrError error) {
                MrLogger.d("MrSDK init fail: " + error);
                splashDialog.dismiss();
                callback.onFail(error);
            }
        });
        new MrGameShowInfoModel(sessionPresent, new InitRequest(act)).executeTask();
    }

    public void loginWithUI(Activity act, MrCallback<ResponseLoginData> callback) {
        new MrLoginDialog(act, afterLogin(act, callback)).show();
    }

    public void loginByGuest(Activity act, MrCallback<ResponseLoginData> callback) {
        GuestLoginHandler.doGuestLogin(act, afterLogin(act, callback));
    }

    public void bindPhone(Activity act, MrCallback<ResponseBindData> callback) {
        new MrBindDialog(act, callback).show();
    }

    public void switchUidByPhone(Activity act, MrCallback<ResponseLoginData> callback) {
        new MrSwitchByPhoneDialog(act, afterLogin(act, callback)).show();
    }

    public void registerLogout(Context context, MrCallback<Void> callback) {
        DataCacheHandler.setLogoutListener(callback);
    }

    public void logOut(Context context, MrCallback<Void> callback) {
        // Clears the login flag, cached uid, tokens and floating window, and logs out of
        // MrQiyuSdk, before any callback runs, so both callbacks see a logged-out state.
        DataCacheHandler.userLogoutSuccess();
        DataCacheHandler.setUserid(null);
        MrLoginTokenUtil.clearTokens(context);
        FloatingWindowManager.finish(context);
        MrQiyuSdk.getInstance().logout(context);
        // The caller's callback fires first, then the listener saved by registerLogout if there is
        // one, so one logout can notify the game twice.
        callback.onSuccess(null);
        if (DataCacheHandler.getLogoutListener() != null) {
            DataCacheHandler.getLogoutListener().onSuccess(null);
        }
    }

    public void pay(Activity act, MrPayEntity payEntity, final MrCallback<Void> callback) {
        // The paying flag is set before the dialog opens and cleared in both outcomes before the
        // game hears the result.
        DataCacheHandler.setPaying(true);
        new MrPayWebViewDialog(act, payEntity, new MrCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                DataCacheHandler.setPaying(false);
                callback.onSuccess(null);
            }

            @Override
            public void onFail(MrError error) {
                DataCacheHandler.setPaying(false);
                callback.onFail(error);
            }
        }).show();
    }

    public void showFloatingWindow(Activity act) {
        if (DataCacheHandler.isFloatOpen()) {
            FloatingWindowManager.addSmallWindow(act);
        }
    }

    public void sendRoleCreateData(Activity act, MrRoleEntity role) {
        saveRole(act, role);
    }

    public void sendRoleLoginData(Activity act, MrRoleEntity role) {
        saveRole(act, role);
    }

    private void saveRole(Activity act, MrRoleEntity role) {
        // A role without a userid takes the cached uid; after logOut that cache holds null, so a
        // role sent at that point is given null.
        if (TextUtils.isEmpty(role.getUserid())) {
            role.setUserid(DataCacheHandler.getUserid());
        }
        DataCacheHandler.setRoleEntity(role);
        // Create data and login data take the same path: cached as the current role and inserted
        // into the user-info database.
        new MrUserInfoDbHelper(act).insertRoleEntity(role);
    }

    /**
     * After a login: the force-update check (an update queues its dialog and the login stops
     * there), then the bind prompt, real-name check and notice, shown in queue order, and the
     * game's callback.
     */
    private MrCallback<ResponseLoginData> afterLogin(final Activity act, final MrCallback<ResponseLoginData> callback) {
        return new MrCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(final ResponseLoginData data) {
                MrLogger.d("MrSDK login success, uid: " + data.getUid());
                // Login state and uid are recorded before the force-update check, so they stay set
                // even when an update stops the flow or the check fails.
                DataCacheHandler.userLoginSuccess();
                DataCacheHandler.setUserid(data.getUid());
                SharedPreferenceUtil.putUserId(act, data.getUid());
                new MrIsForceUpdatePresenter(act, new MrCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean needUpdate) {
                        // When an update is due, the queued dialogs are shown and the game's
                        // callback is never called, so the game never learns of this login.
                        if (needUpdate) {
                            DialogManager.getInstance().showDialogs();
                            return;
                        }
                        // The bind prompt is queued only for an account without a phone and only
                        // when isBindWarn allows it; the current time is stored when it is queued.
                        if (TextUtils.isEmpty(data.getPhone()) && SharedPreferenceUtil.isBindWarn(act)) {
                            SharedPreferenceUtil.setBindWarnPopupTime(act, System.currentTimeMillis());
                            DialogManager.getInstance().addDialog(new MrBindDialog(act, null));
                        }
                        if (DataCacheHandler.isRealNameOpen()) {
                            DialogManager.getInstance().addDialog(new MrRealNameDialog(act));
                        }
                        if (!TextUtils.isEmpty(data.getNotice())) {
                            DialogManager.getInstance().addDialog(new MrGameBroadcastDialog(act, data.getNotice(), data.getNoticeId()));
                        }
                        // The game's onSuccess follows showDialogs directly and does not wait for
                        // the dialogs to close.
                        DialogManager.getInstance().showDialogs();
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFail(MrError error) {
                        // A failed update check turns the whole login into a failure for the game,
                        // even though the uid was already cached above.
                        MrLogger.d("MrSDK force update check fail: " + error);
                        callback.onFail(error);
                    }
                }).doIsneedUpdate();
            }

            @Override
            public void onFail(MrError error) {
                // Login failures, including a cancel, pass through unchanged.
                callback.onFail(error);
            }
        };
    }
}
