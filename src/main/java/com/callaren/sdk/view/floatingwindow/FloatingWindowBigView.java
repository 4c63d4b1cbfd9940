/*
 * Expanded floating panel built from the mr_floating_window_big layout. It places its panel beside
 * the small floating window. It shows a user-center entry, an optional customer-service entry and
 * a VIP icon, and checks for new messages through an attached MrVerifyPresent. Clicks hand control
 * to FloatingWindowManager, which swaps the small and big windows or opens the user-center dialog.
 * The red dot is shown only when a presenter result reports a new message.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.present.verify.MrVerifyPresent;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseView;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

/**
 * 悬浮大窗：在小窗的位置展开用户中心和客服入口，点击其他地方收回小窗
 */
public class FloatingWindowBigView extends FrameLayout implements View.OnClickListener, MrBaseView {

    private Activity mAct;
    private View mVipIcon;
    private View mCenter;
    private View mRedDot;
    private View mUserCenter;
    private View mService;
    private MrVerifyPresent mVerifyPresent;

    public FloatingWindowBigView(Activity activity, WindowManager.LayoutParams smallParams) {
        super(activity);
        mAct = activity;
        // Every id looked up below must exist in this layout, since find returns null for a
        // missing id and the listener calls would then throw.
        LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutIdentifier(activity, "mr_floating_window_big"), this);
        mVipIcon = find("r2_float_big_vip_iv");
        mCenter = find("r2_float_big_center");
        mRedDot = find("r2_float_big_red_dot");
        mUserCenter = find("r2_float_big_user_center");
        mService = find("r2_float_big_service");
        mUserCenter.setOnClickListener(this);
        mService.setOnClickListener(this);
        find("r2_float_big_logo").setOnClickListener(this);
        // Listening on the whole view catches taps outside the buttons, which onClick treats as
        // collapse.
        setOnClickListener(this);
        // 客服入口只在开启七鱼客服时显示
        mService.setVisibility("True".equals(MetadataHelper.getMrShowCustomerService(activity)) ? VISIBLE : GONE);
        // The cached channel id also decides this, so the icon can still end up hidden.
        setVipIconVisible(true);

        // 面板展开在小窗所在位置，小窗在右半屏时靠右展开
        if (smallParams != null) {
            // The cast requires the panel to be a direct child of a FrameLayout, the case where
            // its params are FrameLayout.LayoutParams.
            LayoutParams lp = (LayoutParams) find("r2_float_big_panel").getLayoutParams();
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            lp.topMargin = smallParams.y;
            if (smallParams.x > screenWidth / 2) {
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                // Lines up the panel's right edge with the small window's: screen width 1080, x
                // 950 and viewWidth 120 give rightMargin 10. viewWidth is the static width set by
                // the last FloatingWindowSmallView built, and 0 if none was.
                lp.rightMargin = screenWidth - smallParams.x - FloatingWindowSmallView.viewWidth;
            } else {
                lp.leftMargin = smallParams.x;
            }
        }
        mVerifyPresent = new MrVerifyPresent(activity);
        // Attaching before any query lets results reach onPresentSuccess.
        mVerifyPresent.attachView(this);
    }

    private View find(String idName) {
        return findViewById(ResourceUtil.getIdIdentifier(mAct, idName));
    }

    /**
     * VIP 图标只在 mr_vip_icon 渠道下显示
     */
    public void setVipIconVisible(boolean visible) {
        mVipIcon.setVisibility(visible && "mr_vip_icon".equals(DataCacheHandler.getChannelId()) ? VISIBLE : GONE);
    }

    public void setCenterVisible(boolean visible) {
        mCenter.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 允许时向服务器查询是否有新消息，有则显示红点
     */
    public void setRedDotVisibility(boolean visible) {
        // Cleared first so a stale dot never shows while a query is pending or when it is skipped.
        mRedDot.setVisibility(GONE);
        String uid = SharedPreferenceUtil.getUid(mAct);
        // Without a saved user id nothing is queried and the dot stays hidden.
        if (visible && !TextUtils.isEmpty(uid)) {
            mVerifyPresent.queryHasNewMessage(uid);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mUserCenter) {
            FloatingWindowManager.removeBigWindow(mAct);
            FloatingWindowManager.showUserCenterDialog(mAct);
        } else if (v == mService) {
            // 收回小窗，重新获取用户信息（充值总额）后打开七鱼客服
            FloatingWindowManager.addSmallWindow(mAct);
            FloatingWindowManager.loadUserInfo(mAct);
        } else {
            // Taps on the logo or the background collapse back to the small window.
            FloatingWindowManager.addSmallWindow(mAct);
        }
    }

    @Override
    public void onPresentSuccess(int type, ResponseData data) {
        // The type is not checked, so any success from this presenter sets the dot; an error
        // leaves it hidden.
        mRedDot.setVisibility(MrUserCenterDialog.hasNewMessage(data) ? VISIBLE : GONE);
    }

    @Override
    public void onPresentError(int type, MrError error) {
        MrLogger.d("query new message error, " + error);
    }

    /**
     * Left empty so the background message check shows no loading indicator.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }
}
