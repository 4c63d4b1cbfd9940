/*
 * Keeps at most one floating small window and one full-screen big window in static fields, adding
 * each to the window manager of the activity passed in. addSmallWindow takes down any big window
 * first, while addBigWindow leaves the small window in place and hands the small window's layout
 * params to the big view. Small-window params outlive a plain removal and are dropped only by
 * finish or by removeSmallWindow with clearParams set; big-window params are dropped on every
 * removal. Window changes belong on the UI thread, which the OnUiThread and Async variants arrange
 * through runOnUiThread or View.post.
 */
package com.callaren.sdk.windowmanager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.request.UserDetailRequest;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.model.task.RequestTask;
import com.callaren.sdk.plugin.MrQiyuSdk;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.floatingwindow.FloatingWindowBigView;
import com.callaren.sdk.view.floatingwindow.FloatingWindowSmallView;

/**
 * Description : 小窗和大窗管理
 */
public class FloatingWindowManager {

    /**
     * Set by each getWindowManager call; the add and remove methods use the instance that call
     * returns rather than reading this field.
     */
    private static WindowManager windowManager;
    /**
     * Survives removeSmallWindow(context, false), so a re-added small window reuses this object
     * instead of being placed afresh.
     */
    private static WindowManager.LayoutParams smallLayoutParams;
    private static WindowManager.LayoutParams bigLayoutParams;
    /**
     * Non-null from creation until removal; the add methods check it so a repeated call never adds
     * a second view.
     */
    private static FloatingWindowSmallView smallView;
    private static FloatingWindowBigView bigView;

    /**
     * 添加小窗
     */
    public static void addSmallWindow(Activity activity) {
        WindowManager windowManager = getWindowManager(activity);
        // 如果已经存在大窗
        if (bigView != null) {
            // Taken down first so the big and small windows are never added together by this
            // method.
            removeBigWindow(activity);
        }

        // 获取当前窗口尺寸
        Rect rect = new Rect();
        View decorView = activity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = rect.bottom - rect.top;

        // When a small view already exists, the call does nothing beyond removing the big window.
        if (smallView == null) {
            // 小窗初始化
            smallView = new FloatingWindowSmallView(activity);
            // Built only when no params survive from an earlier small window.
            if (smallLayoutParams == null) {
                smallLayoutParams = new WindowManager.LayoutParams();
                smallLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                smallLayoutParams.format = PixelFormat.RGBA_8888;
                // Only the mr_vip_icon channel adds FLAG_LAYOUT_NO_LIMITS, which lets the window
                // extend past the screen edges.
                if (DataCacheHandler.getChannelId().equals("mr_vip_icon")) {
                    // Not focusable and not touch-modal, so key input and touches outside the icon
                    // still reach the activity beneath.
                    smallLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                } else {
                    smallLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                }
                smallLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallLayoutParams.width = FloatingWindowSmallView.viewWidth;
                smallLayoutParams.height = FloatingWindowSmallView.viewHeight;
                // The start position is derived from the visible frame: with top 60 and bottom
                // 1980, screenHeight is 1920 and y becomes 320, while x is the left edge of the
                // view's safe area.
                smallLayoutParams.x = smallView.getWindowSafeArea().left;
                smallLayoutParams.y = screenHeight / 6;
            }
            // The view receives the same params object that is added, before it is attached.
            smallView.setParams(smallLayoutParams);
            windowManager.addView(smallView, smallLayoutParams);
            smallView.setAttachedToWindow(true);
        }
    }

    public static void showCustomerService(Activity activity, String totalPay) {
        MrQiyuSdk.getInstance().showCustomerServiceWindow(activity, totalPay);
    }

    public static void removeSmallWindowAsync(final Context context) {
        if (smallView != null) {
            // Posting to the view's queue runs the removal on the thread that handles that view,
            // after messages already queued.
            smallView.post(new Runnable() {
                @Override
                public void run() {
                    // False keeps smallLayoutParams, so the next addSmallWindow reuses them.
                    removeSmallWindow(context, false);
                }
            });
        }
    }

    /**
     * Synchronized on the class, so a posted removal and a direct call cannot both remove the same
     * view.
     */
    public static synchronized void removeSmallWindow(Context context, boolean clearParams) {
        if (smallView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(smallView);
            smallView.finish();
            smallView = null;
            if (clearParams) {
                smallLayoutParams = null;
            }
        }
    }

    public static void setBigWindowVisible(boolean isShow) {
        if (bigView != null) {
            bigView.setVipIconVisible(isShow);
            // The VIP icon and the center part are always shown or hidden together.
            bigView.setCenterVisible(isShow);
        }
    }

    public static void addSmallWindowOnUiThread(final Activity activity) {
        // runOnUiThread runs at once on the UI thread and posts otherwise, so callers on any
        // thread can add the window.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addSmallWindow(activity);
            }
        });
    }

    public static void removeBigWindowAsync(final Context context) {
        if (bigView != null) {
            bigView.post(new Runnable() {
                @Override
                public void run() {
                    removeBigWindow(context);
                }
            });
        }
    }

    /**
     * 添加大窗
     */
    public static void addBigWindow(Activity activity) {
        WindowManager windowManager = getWindowManager(activity);
        Rect rect = new Rect();
        View decorView = activity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);

        if (bigView == null) {
            // 大窗初始化
            bigView = new FloatingWindowBigView(activity, smallLayoutParams);
            if (bigLayoutParams == null) {
                bigLayoutParams = new WindowManager.LayoutParams();
                bigLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                bigLayoutParams.format = PixelFormat.RGBA_8888;
                // Full screen at the origin; FLAG_LAYOUT_IN_OVERSCAN also lets it lay out over the
                // screen's overscan area.
                bigLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN;
                bigLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                bigLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                bigLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                bigLayoutParams.x = 0;
                bigLayoutParams.y = 0;
            } else {
                if (smallLayoutParams != null) {
                    bigLayoutParams.x = 0;
                    bigLayoutParams.y = 0;
                }
            }
            // The red dot follows DataCacheHandler.isInitDone(), and it is refreshed again when
            // the big window is already showing.
            bigView.setRedDotVisibility(DataCacheHandler.isInitDone());
            windowManager.addView(bigView, bigLayoutParams);
        } else {
            bigView.setRedDotVisibility(DataCacheHandler.isInitDone());
        }
    }

    public static synchronized void removeBigWindow(Context context) {
        if (bigView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(bigView);
            bigView = null;
            // Always cleared, unlike the small window's params, so every new big window rebuilds
            // them.
            bigLayoutParams = null;
        }
    }

    private static WindowManager getWindowManager(Context context) {
        // Taken from the context of each call, so a window is added to the activity it is shown
        // for, not to the first (possibly finished) one.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager;
    }

    public static void addBigWindowOnUiThread(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addBigWindow(activity);
            }
        });
    }

    public static void showUserCenterDialog(final Activity activity) {
        // The dialog style is looked up by resource name at runtime.
        int userCenterDialogStyle = ResourceUtil.getStyleId(activity, "userCenterDialogStyle");
        MrUserCenterDialog userCenterDialog = new MrUserCenterDialog(activity, userCenterDialogStyle);
        userCenterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The token is read when the dialog closes, so a login made inside the user center
                // counts.
                String accessToken = MrLoginTokenUtil.getToken(activity);
                //mrgame渠道下用户中心关闭后重新判断token不为空则加载悬浮窗
                if (MetadataHelper.getMrPlatform(activity).equals("mrgame")) {
                    if (!TextUtils.isEmpty(accessToken)) {
                        // Re-adding is harmless when the small window already exists, since
                        // addSmallWindow then creates nothing.
                        addSmallWindow(activity);
                    }
                } else {
                    // Other platforms rely on the cached login flag instead of the stored token.
                    if (DataCacheHandler.isLoggedIn()) {
                        addSmallWindow(activity);
                    }
                }
            }
        });
        userCenterDialog.show();
    }

    public static void showUserCenterDialogOnUiThread(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showUserCenterDialog(activity);
            }
        });
    }

    /**
     * Tears down both windows for good: the small window is removed with clearParams true, so the
     * next session places it afresh.
     */
    public static void finish(final Context context) {
        if (smallView != null) {
            smallView.post(new Runnable() {
                @Override
                public void run() {
                    removeSmallWindow(context, true);
                }
            });
        } else {
            // With no view to post to, the params are cleared directly.
            smallLayoutParams = null;
        }
        if (bigView != null) {
            bigView.post(new Runnable() {
                @Override
                public void run() {
                    removeBigWindow(context);
                }
            });
        }
    }

    //重新获取用户信息接口
    public static void loadUserInfo(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The request uses the user id last saved in preferences.
                String userId = SharedPreferenceUtil.getUserId(activity);
                UserDetailRequest userDetailRequest = new UserDetailRequest(activity, userId);
                // The request runs with no presenter.
                new RequestTask(activity, null, userDetailRequest).executeTask();
            }
        });
    }
}
