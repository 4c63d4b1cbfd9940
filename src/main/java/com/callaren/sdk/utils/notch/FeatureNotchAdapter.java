/*
 * Computes notch insets for ROMs that expose an FtFeature class, which is queried by reflection.
 * When that class reports the notch feature, the status bar counts as visible in ROTATION_0 even
 * in fullscreen, and its height is a fixed 32dp. In ROTATION_90 the left edge also moves in by
 * 27dp, and in ROTATION_270 the right edge moves in by 27dp. Without the feature, every value
 * falls back to the base class.
 */
package com.callaren.sdk.utils.notch;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.callaren.sdk.utils.DensityUtil;

import java.lang.reflect.Method;

/**
 * 类描述：基于 FtFeature 的刘海屏适配类，兼容全屏显示获取安全区域
 */

public class FeatureNotchAdapter extends NotchAdapter {
    public static final int FEATURE_NOTCH = 0x00000020;
    public static final int FEATURE_CUTOUT = 0x00000008;

    /**
     * Loads FtFeature through the activity's class loader and asks isFeatureSupport about
     * FEATURE_NOTCH. A missing class or method, or any other exception, is logged and yields
     * false. Because the return sits in finally, nothing thrown escapes.
     */
    boolean isFeatureSupported() {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class FtFeature = cl.loadClass("com.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, FEATURE_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("test", "FtFeature ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "isFeatureSupport NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "isFeatureSupport Exception");
        } finally {
            return ret;
        }
    }

    public FeatureNotchAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getNotchInsets() {
        int left=0, right=0 , top=0, bottom=0;

        if(isStatusBarVisible()){
            int statusBarHeight = getStatusBarHeight();
            top = -statusBarHeight;
            bottom = -statusBarHeight;
        }

        // The rotation offsets are added on top of the status-bar shift above. Other rotations,
        // ROTATION_0 and ROTATION_180, leave left and right at 0.
        if(isFeatureSupported()){
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int rotation = wm.getDefaultDisplay().getRotation();
            // 27dp is converted to pixels by DensityUtil for this activity, so the pixel count
            // depends on screen density.
            int notch = DensityUtil.dip2px(activity, 27);
            switch (rotation){
                case Surface.ROTATION_90:
                    left = notch;
                    break;
                case Surface.ROTATION_270:
                    right = -notch;
                    break;
            }
        }

        return new int[]{left, right, top, bottom};
    }

    @Override
    public int[] getStatusBarInsets() {
        int x = 0, y = 0;

        return new int[]{x, y};
    }

    @Override
    protected boolean isStatusBarVisible(){
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();

        // In portrait on a feature device, the bar is treated as shown whatever the fullscreen
        // flag says, so the 32dp shift is still applied.
        if(isFeatureSupported() && rotation == Surface.ROTATION_0){
            return true;
        }

        return super.isStatusBarVisible();
    }

    @Override
    protected int getStatusBarHeight(){
        // This replaces the system dimension whenever the feature is reported, including inside
        // getNotchInsets.
        if(isFeatureSupported()){
            return DensityUtil.dip2px(activity, 32);
        }

        return super.getStatusBarHeight();
    }
}
