/*
 * Adapts Tencent YSDK login and recharge to the SdkApi interface used by the rest of the SDK.
 * loginWithUI, loginByGuest and switchUidByPhone store a pending login callback. The YSDK result,
 * from the saved login record or from YSDKUserListener, goes to startMrLogin, which keeps the
 * tokens in fields and sends them to the server through thirdLogin. The server reply passes
 * through YSDKLoginCallback, a force-update check and optional dialogs before the pending callback
 * gets it. pay calls YSDK recharge and, on success, chargeToPay reuses the stored login tokens, so
 * init and a login must come before payment.
 */
package com.callaren.ysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.callaren.common.CommonMrSdk;
import com.callaren.common.api.SdkApi;
import com.callaren.common.entity.pojo.TencentLoginInfo;
import com.callaren.common.entity.pojo.TencentPayInfo;
import com.callaren.common.entity.request.tencent.TencentRequestPayResultData;
import com.callaren.common.entity.response.ThirdResponseLoginData;
import com.callaren.common.entity.response.ThirdResponsePayData;
import com.callaren.common.present.login.MrThirdLoginPresent;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrBindDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.handler.DialogManager;
import com.callaren.sdk.present.forceupdate.MrIsForceUpdatePresenter;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.ysdk.dialog.TencentLoginDialog;
import com.callaren.ysdk.dialog.YsdkAccountUpgradeDialog;
import com.callaren.ysdk.utils.YsdkMetadataHelper;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class TencentSdk implements SdkApi {

    /**
     * The one listener created in init and registered with YSDK; it reads the pending login
     * callback shared with the login methods.
     */
    private YSDKUserListener ySDKUserListener;
    /**
     * Set only in init; used for toasts and for the server login presenter, so it is null until
     * init runs.
     */
    private Context context;
    /**
     * Activity used for dialogs and server requests; each login call replaces it, so later dialogs
     * attach to the most recent caller.
     */
    private Activity act;
    /**
     * Set by each login call and nulled after one success or failure is delivered by
     * YSDKLoginCallback.
     */
    private MrCallback<ResponseLoginData> loginDataMrCallback;
   //qq;wx
    private String loginType;


    /**
     * The tokens from here to openkey come from the latest YSDK login; logOut does not clear them,
     * and chargeToPay sends whatever values were stored last.
     */
    private String openId;
    private String payToken;
    private String pf;
    private String pfkey;
    private String openkey;
    /**
     * Rebuilt on each login that is forwarded to the server.
     */
    private TencentLoginInfo loginInfo;
    /**
     * Set by each pay call and read by both YSDKPayListener and chargeToPay; a second pay before
     * the first finishes replaces it.
     */
    private MrCallback<Void> payCallback;


    /**
     * The tokens are copied before the pending-callback check, so even an unrequested notification
     * updates the values that later payments send.
     */
    private void startMrLogin(UserLoginRet userLoginRet) {
        MrLogger.d("!!!!开始Orbit登陆!!!!!!!");
        MrLogger.d("ysdk登陆结果ret:" + userLoginRet.ret + " flag:" + userLoginRet.flag);

        openId = userLoginRet.open_id;
        payToken = userLoginRet.getPayToken();
        pf = userLoginRet.pf;
        pfkey = userLoginRet.pf_key;
        openkey = userLoginRet.getAccessToken();

        // Without a pending login callback, the login is not forwarded to the server and no result
        // is reported.
        if(loginDataMrCallback==null){
            MrLogger.d("ysdk还未调用登陆，就进行回调了");
            return;
        }
        // Any platform other than WeChat, Guest included, is labelled qq, so a guest login reaches
        // the server with loginType qq.
        if (userLoginRet.platform == ePlatform.WX.val()) {
            //微信平台
            loginType = "wx";
        } else {
            //手Q平台
            loginType = "qq";
        }

        loginInfo = new TencentLoginInfo();
        loginInfo.setLoginType(loginType);
        loginInfo.setOpenId(openId);
        loginInfo.setPayToken(payToken);
        loginInfo.setPf(pf);
        loginInfo.setPfkey(pfkey);
        loginInfo.setOpenkey(openkey);


        thirdLogin(loginInfo);
    }

    /**
     * Forwards onCreate, onResume and the launch intent to YSDK, asks for four runtime permissions
     * with request code 1000, then registers the user listener. The permission result is not read
     * in this class.
     */
    @Override
    public void init(Activity act, MrInitEntity mrInitEntity, MrCallback<Void> callback) {

        YSDKApi.onCreate(act);
        YSDKApi.onResume(act);
        YSDKApi.handleIntent(act.getIntent());

        context = act;


        ActivityCompat.requestPermissions(
                act,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_PHONE_STATE",
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.READ_SMS"},
                1000);

        this.act = act;
        ySDKUserListener = new YSDKUserListener();
        setUserListener();
    }

    private void setUserListener() {
        MrLogger.d("设置ysdk监听...");
        YSDKApi.setUserListener(ySDKUserListener);
    }

    /**
     * Each call makes a new presenter with a new YSDKLoginCallback, so the server's reply is
     * routed back to the pending login callback.
     */
    private void thirdLogin(TencentLoginInfo loginInfo){
        MrThirdLoginPresent present = new MrThirdLoginPresent(context,new YSDKLoginCallback());
        CommonMrSdk.getInstance().thirdLogin(act,present,loginInfo);
    }

    /**
     * getLoginRecord fills ret with the saved YSDK login. Only ret 0 with flag 0 counts as usable
     * and logs in without UI; for example ret 0 with flag 3100 opens the dialog instead.
     */
    @Override
    public void loginWithUI(Activity act, MrCallback<ResponseLoginData> callback) {
        MrLogger.d("loginWithUI");
        this.loginDataMrCallback = callback;
        this.act = act;
        //尝试自动登录
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        if (ret.ret == 0 && ret.flag == 0) {
            MrLogger.d("ysdk自动登陆成功...请求登陆..");
            MrLogger.d("ysdk登陆结果init ret:" + ret.ret + " flag:" + ret.flag);
            startMrLogin(ret);
        } else {
            MrLogger.d("ysdk自动登陆失败..打开登陆框..ret:" + ret.ret + "  flag:" + ret.flag);
            showLoginDialog();
        }
    }


    /**
     * Each button sets loginType, starts the YSDK login for its platform and closes the dialog.
     * The outcome arrives later through YSDKUserListener.OnLoginNotify, which may reopen this
     * dialog.
     */
    private void showLoginDialog(){

        TencentLoginDialog tencentLoginDialog= new TencentLoginDialog(act);
        tencentLoginDialog.setOnQQClickListener(new TencentLoginDialog.QQClickListener() {
            @Override
            public void click(View v) {
                loginType="qq";
                YSDKApi.login(ePlatform.QQ);
                //登陆框就点一次
                tencentLoginDialog.dismiss();
            }
        });

        TencentLoginDialog.WechatClickListener listener= new TencentLoginDialog.WechatClickListener() {
            @Override
            public void click(View v) {
                loginType="wx";
                YSDKApi.login(ePlatform.WX);
                //登陆框就点一次
                tencentLoginDialog.dismiss();
            }
        };
        tencentLoginDialog.setOnWechatClickListener(listener);
        tencentLoginDialog.show();
    }


    @Override
    public void loginByGuest(Activity act, MrCallback<ResponseLoginData> callback) {
        // Stored like loginWithUI's, so the guest result is sent to the server and reported here.
        this.loginDataMrCallback = callback;
        this.act = act;
        // No dialog is shown; the guest result comes through YSDKUserListener like the other
        // logins.
        YSDKApi.login(ePlatform.Guest);
    }

    @Override
    public void bindPhone(Activity act, MrCallback<ResponseBindData> callback) {

    }

    @Override
    public void switchUidByPhone(Activity act, MrCallback<ResponseLoginData> callback) {
        // The login that the switch notifies is reported to this callback.
        this.loginDataMrCallback = callback;
        this.act = act;
        YSDKApi.switchUser(true);
    }

    /**
     * Success is reported right after YSDK logout is requested, without waiting for a YSDK result.
     * The stored tokens and any pending login callback are left as they are.
     */
    @Override
    public void logOut(Context context,MrCallback<Void> callback) {
        YSDKApi.logout();
        callback.onSuccess(null);
    }

    /**
     * The amount comes from CommonMrSdk's cached pay data, not from mrPayEntity. The price string
     * is later parsed with Integer.valueOf, so it must be a whole number such as "600".
     */
    @Override
    public void pay(Activity act, MrPayEntity mrPayEntity, MrCallback<Void> callback) {
        payCallback = callback;
        ThirdResponsePayData payData = CommonMrSdk.getInstance().getThirdResponsePayData();

        //区ID
        String zoneId = "1";
        //充值数额
        String saveValue=payData.getPrice();
        boolean isCanChange = false;
        byte[] appResData = null;
        //自定义透传信息
        String ysdkExt="ysdkExt";

        // The zone id is fixed at "1", the amount cannot be changed by the user, and no app
        // resource data is sent.
        YSDKApi.recharge(zoneId,saveValue,isCanChange,appResData,ysdkExt,new YSDKPayListener(saveValue));
    }

    /**
     * Combines the charged amount with the tokens and loginType from the last login. The server's
     * pay-result request reports the final outcome to payCallback.
     */
    private void chargeToPay(int amt){
        TencentPayInfo payInfo = new TencentPayInfo();
        payInfo.setAmt(amt);
        payInfo.setOpenid(openId);
        payInfo.setOpenKey(openkey);
        payInfo.setPayToken(payToken);
        payInfo.setPf(pf);
        payInfo.setPfkey(pfkey);
        payInfo.setLoginType(loginType);
        TencentRequestPayResultData tencentRequestPayResultData = new TencentRequestPayResultData(act, payInfo);
        CommonMrSdk.getInstance().thirdPayResultRequest(act,payCallback,tencentRequestPayResultData);
    }


    /**
     * YSDKApi.onCreate is already called in init, so this hook does nothing.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    /**
     * This and the three hooks that follow forward the Activity lifecycle to YSDK unchanged.
     */
    @Override
    public void onRestart(Activity activity) {
        YSDKApi.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        YSDKApi.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        YSDKApi.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        YSDKApi.onStop(activity);
    }

    /**
     * On Android 8.0 (API 26) and above, logs out before destroy when the metadata flag is set. On
     * older versions it never logs out here.
     */
    @Override
    public void onDestroy(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //配置关闭ysdk令牌登录时，销毁前登出
            if (YsdkMetadataHelper.isCloseYsdkTokenLogin(activity)) {
                YSDKApi.logout();
            }
        }
        YSDKApi.onDestroy(activity);
    }

    /**
     * The key_response extra is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        MrLogger.d("!!回调授权结果!!!:!requestCode:" + requestCode + "  resultCode:" + resultCode);
        if (data != null && data.hasExtra("key_response")) {
            MrLogger.d("!!授权成功有数据返回!!");
            String response = data.getStringExtra("key_response");
            MrLogger.d("!!!!!response:!!!!" + response);
        }

        // The request code passed on is always the constant 11101, whatever requestCode was
        // received.
        YSDKApi.onActivityResult(11101, resultCode, data);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Lets YSDK process intents that reach the host Activity after launch.
        YSDKApi.handleIntent(intent);
    }

    @Override
    public void sendRoleCreateData(Activity act, MrRoleEntity mrRoleEntity) {

    }

    @Override
    public void sendRoleLoginData(Activity act, MrRoleEntity mrRoleEntity) {

    }

    @Override
    public void registerLogout(Context context, MrCallback<Void> callback) {

    }

    /**
     * Reports that this adapter has no exit dialog, which matches the empty showExitGameDialog.
     */
    @Override
    public boolean hasExitGameDiaolg() {
        return false;
    }

    @Override
    public void showExitGameDialog(Activity activity) {

    }

    /**
     * Flag 0 continues to the server login. Every other flag shows a toast and reopens the
     * QQ/WeChat dialog so the user can retry; for example flag 2002 shows the cancel message and
     * then the dialog. A failed guest login also ends at this dialog.
     */
    class YSDKUserListener implements UserListener {
        //登陆回调
        @Override
        public void OnLoginNotify(UserLoginRet userLoginRet) {
            // Login notifications are ignored unless a login call has left a callback waiting.
            if(loginDataMrCallback==null){
                MrLogger.d("ysdk还未调用登陆，就进行回调了");
                return;
            }
            switch (userLoginRet.flag) {
                case 0:
                    // startMrLogin checks the pending callback again, but here it was already
                    // confirmed non-null.
                    startMrLogin(userLoginRet);

                    break;
                case 1001:
                    ToastUtil.showRawMsg(context, "用户取消授权，请重试");
                    showLoginDialog();
                    break;
                case 1002:
                    ToastUtil.showRawMsg(context, "QQ登录失败，请重试");
                    showLoginDialog();
                    break;
                case 1003:
                    ToastUtil.showRawMsg(context, "QQ登录异常，请重试");
                    showLoginDialog();
                    break;
                case 1004:
                    ToastUtil.showRawMsg(context, "手机未安装手Q，请安装后重试");
                    showLoginDialog();
                    break;
                case 1005:
                    ToastUtil.showRawMsg(context, "手机手Q版本太低，请升级后重试");
                    showLoginDialog();
                    break;
                case 2000:
                    ToastUtil.showRawMsg(context, "手机未安装微信，请安装后重试");
                    showLoginDialog();
                    break;
                case 2001:
                    ToastUtil.showRawMsg(context, "手机微信版本太低，请升级后重试");
                    showLoginDialog();
                    break;
                case 2002:
                    ToastUtil.showRawMsg(context, "用户取消授权，请重试");
                    showLoginDialog();
                    break;
                case 2003:
                    ToastUtil.showRawMsg(context, "用户拒绝了授权，请重试");
                    showLoginDialog();
                    break;
                case 2004:
                    ToastUtil.showRawMsg(context, "微信登录失败，请重试");
                    showLoginDialog();
                    break;
                case 3100:
                    ToastUtil.showRawMsg(context, "您尚未登录或者之前的登录已过期，请重试");
                    showLoginDialog();
                    break;
                case 3101:
                    ToastUtil.showRawMsg(context, "您的账号没有进行实名认证，请实名认证后重试");
                    showLoginDialog();
                    break;
                // Flags not listed above, such as 9999, get the generic failure message.
                default:
                    ToastUtil.showRawMsg(context, "登录失败");
                    showLoginDialog();
                    break;
            }
        }

        @Override
        public void OnWakeupNotify(WakeupRet wakeupRet) {

        }

        @Override
        public void OnRelationNotify(UserRelationRet userRelationRet) {
        }
    }

    /**
     * Keeps the amount string from pay, so the result request uses the amount that was charged
     * even if the cached pay data changes meanwhile.
     */
    class YSDKPayListener implements PayListener {

        private final String saveValue;

        public YSDKPayListener(String saveValue) {
            this.saveValue = saveValue;
        }

        /**
         * Traces: ret 0 with payState 0 goes to chargeToPay with no failure. ret 0 with payState 1
         * only calls onFail. A nonzero ret with flag 3100 calls onFail, logs out and notifies the
         * logout listener. Any other nonzero ret only calls onFail.
         */
        @Override
        public void OnPayNotify(PayRet ret) {
            MrLogger.d("ysdk充值结果ret:" + ret.ret + " flag:" + ret.payState);

            // Failure is reported before the branches below, so the 3100 path reports failure as
            // well as logging out.
            if (ret.ret != 0 || ret.payState != 0) {
                payCallback.onFail(new MrError(-1,"支付失败"));
            }
            if (ret.ret == 0) {
                switch (ret.payState) {
                    case 0:

                        chargeToPay(Integer.valueOf(saveValue));

                        break;
                    default:
                        break;
                }
            } else {
                switch (ret.flag) {
                    case 3100:
                        ToastUtil.showRawMsg(context, "登陆态过期，请重新登陆");
                        YSDKApi.logout();
                        // Uses the logout listener held by DataCacheHandler rather than any
                        // callback of this class.
                        DataCacheHandler.getLogoutListener().onSuccess(null);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Receives the server's reply to thirdLogin. It adds a force-update check and post-login
     * dialogs before the result reaches the pending callback.
     */
    class YSDKLoginCallback implements MrCallback<ThirdResponseLoginData> {
        @Override
        public void onSuccess(ThirdResponseLoginData responseLoginData) {
            // If an update is needed, only the queued dialogs are shown. The pending callback is
            // neither called nor cleared, so a later successful login can still deliver to it.
            MrIsForceUpdatePresenter mrIsForceUpdatePresenter = new MrIsForceUpdatePresenter(act, new MrCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean needUpdate) {
                    if(!needUpdate){
                        //判断是否进行升级提醒弹窗、绑定引导窗

                        if(responseLoginData.getNeedUpBind().equals("1")){//升级绑定提示
                            YsdkAccountUpgradeDialog ysdkAccountUpgradeDialog = new YsdkAccountUpgradeDialog(act);
                            DialogManager.getInstance().addDialog(ysdkAccountUpgradeDialog);
                        } else if (responseLoginData.getNeedUpBind().equals("2")){//绑定引导弹窗
                            DataCacheHandler.setIsLoginOpen();
                            if (TextUtils.isEmpty(responseLoginData.getPhone()) && SharedPreferenceUtil.isBindWarn(act)){
                                MrBindDialog mrBindDialog = new MrBindDialog(act, null);
                                mrBindDialog.setEditPasswordGone();
                                SharedPreferenceUtil.setBindWarnPopupTime(act, System.currentTimeMillis());
                                DialogManager.getInstance().addDialog(mrBindDialog);
                            }
                        }
                        // Queued dialogs are shown before the login result is delivered to the
                        // game.
                        DialogManager.getInstance().showDialogs();
                        if(loginDataMrCallback==null){
                            MrLogger.d("ysdk还未调用登陆，就进行回调了");
                        }else{

                            loginDataMrCallback.onSuccess(responseLoginData);
                            // The callback is cleared after one delivery, so later YSDK
                            // notifications with no new login call are logged and dropped rather
                            // than reported twice.
                            loginDataMrCallback=null;
                        }
                    }else {
                        DialogManager.getInstance().showDialogs();
                    }
                }

                @Override
                public void onFail(MrError mrError) {
                    // A failed force-update check fails the login, and the callback is cleared.
                    ToastUtil.show(act, mrError.getMsg());
                    YSDKLoginCallback.this.onFail(mrError);
                }
            });
            // Starts the force-update check, whose outcome drives the anonymous callback above.
            mrIsForceUpdatePresenter.doIsneedUpdate();
        }

        @Override
        public void onFail(MrError mrError) {

            if(loginDataMrCallback==null){
                MrLogger.d("ysdk还未调用登陆，就进行回调了");
            }else{

                loginDataMrCallback.onFail(mrError);
                // Cleared for the same reason as in onSuccess, so that each login call gets at
                // most one result.
                loginDataMrCallback=null;
            }
        }
    }
}
