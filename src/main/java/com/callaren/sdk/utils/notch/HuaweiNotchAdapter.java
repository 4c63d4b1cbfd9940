/*
 * Computes insets for Huawei devices by calling HwNotchSizeUtil through reflection, both to detect
 * a notch and to read its size. getNotchInsets starts from the base status-bar shift. When a notch
 * exists, it adds the notch height on a side chosen by the display rotation, and which rotations
 * count depends on whether the app's metadata opts into Huawei notch adaptation.
 * getStatusBarInsets gives the status bar height as y and, for apps that have not opted in, the
 * notch height as x in ROTATION_90. Each reflective failure falls back to no notch, or to a zero
 * size.
 */
package com.callaren.sdk.utils.notch;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.callaren.sdk.utils.MetadataHelper;

import java.lang.reflect.Method;

public class HuaweiNotchAdapter extends NotchAdapter{
    // 获取刘海尺寸：width、height
    // int[0]值为刘海宽度 int[1]值为刘海高度
    private int[] getNotchSize(Context context) {
        // The default {0, 0} is returned when the class or method is missing or the call throws,
        // so getNotchHeight then reads 0.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    public HuaweiNotchAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getNotchInsets() {
        int safeLeft=0, safeRight=0, safeTop=0, safeBottom=0;

        if(isStatusBarVisible()){
            int statusBarHeight = getStatusBarHeight();
            safeTop = -statusBarHeight;
            safeBottom = -statusBarHeight;
        }

        if(hasNotch()){
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int rotation = wm.getDefaultDisplay().getRotation();
            int notchHeight = getNotchHeight();

            // Apps that opt in get the notch offset on whichever side the rotation puts it. Apps
            // that do not opt in are adjusted only in ROTATION_90.
            if(isAdaptedToNotch()){
                switch (rotation){
                    case Surface.ROTATION_0:
                        // In portrait the notch height replaces the top shift only in fullscreen.
                        // With the bar visible, the negative top and bottom set earlier stay.
                        if(!isStatusBarVisible()){
                            safeTop = notchHeight;
                        }
                        break;
                    case Surface.ROTATION_90:
                        safeLeft = notchHeight;
                        break;
                    case Surface.ROTATION_270:
                        safeRight = -notchHeight;
                        break;
                }
            } else {
                // Without the opt-in, ROTATION_90 pulls the right edge in by the notch height, not
                // the left edge.
                switch (rotation){
                    case Surface.ROTATION_90:
                        safeRight = -notchHeight;
                        break;
                }
            }
        }

        return new int[]{safeLeft, safeRight, safeTop, safeBottom};
    }

    @Override
    public int[] getStatusBarInsets() {
        // y is 0 in fullscreen; otherwise it is the base class's reflected status bar height.
        int x = 0, y = isStatusBarVisible() ? getStatusBarHeight() : 0;

        // x is set only for a notch, no opt-in, and ROTATION_90, which mirrors the right-edge
        // inset in getNotchInsets.
        if(hasNotch() && !isAdaptedToNotch()){
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int rotation = wm.getDefaultDisplay().getRotation();

            int notchHeight = getNotchHeight();

            switch (rotation){
                case Surface.ROTATION_90:
                    x = notchHeight;
                    break;
            }
        }

        return new int[]{x, y};
    }

    /**
     * 检测该设备是否存在“刘海”
     */
    boolean hasNotch() {
        // Any lookup or invocation failure is logged and reported as no notch, so non-Huawei
        // builds fall through to the plain status-bar shift.
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "HwNotchSizeUtil ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 判断元数据中是否配置了适配华为刘海屏
     */
    boolean isAdaptedToNotch() {
        return MetadataHelper.isAdaptHuaweiNotchScreen(activity);
    }

    /**
     * 获取刘海高度
     */
    int getNotchHeight(){
        // The size is fetched again on every call through reflection, and nothing is cached.
        int[] size = getNotchSize(activity);
        return size[1];
    }
}
