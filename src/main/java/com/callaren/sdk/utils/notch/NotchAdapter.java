/*
 * Base for the notch adapters. create picks a subclass by ROM in the order Huawei, Oppo,
 * FtFeature, Xiaomi, and falls back to the default subclass. Each subclass returns four edge
 * offsets (left, right, top, bottom) and a two-value status-bar offset. getSafeArea adds the four
 * offsets to the window's visible display frame. The shared helpers read fullscreen state from the
 * decor view flags and the status bar height from the internal dimension resource.
 */
package com.callaren.sdk.utils.notch;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.callaren.sdk.utils.RomUtils;

import java.lang.reflect.Field;

public abstract class NotchAdapter {
    protected Activity activity;

    public NotchAdapter(Activity activity){
        this.activity = activity;
    }

    /**
     * The first matching ROM check wins, so a device matching several checks gets the earliest
     * adapter in this chain.
     */
    public static NotchAdapter create(Activity activity){
        if(RomUtils.isHuawei()) {
            return new HuaweiNotchAdapter(activity);
        } else if(RomUtils.isOppo()) {
            return new OppoNotchAdapter(activity);
        }else if(RomUtils.isFtFeatureRom()) {
            return new FeatureNotchAdapter(activity);
        }else if(RomUtils.isXiaomi()) {
            return new XiaomiNotchAdapter(activity);
        } else {
            return new DefaultNotchAdapter(activity);
        }
    }

    public abstract int[] getNotchInsets();

    public abstract int[] getStatusBarInsets();

    protected boolean isStatusBarVisible(){
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    protected int getStatusBarHeight(){
        int statusBarHeight = 0;

        try {
            // Reads the id from the internal R$dimen class by reflection; any failure is printed
            // and leaves the height at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = (Integer) field.get(obj);
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return statusBarHeight;
    }

    public Rect getSafeArea(){
        Rect rect = new Rect();

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        int[] insets = getNotchInsets();
        // Every adapter must return at least four entries in this order. For example, a frame with
        // top 60 and bottom 1920, shifted by -60, becomes top 0 and bottom 1860.
        int safeLeft=insets[0], safeRight=insets[1], safeTop=insets[2], safeBottom=insets[3];

        rect.left = safeLeft + rect.left;
        rect.right = safeRight + rect.right;
        rect.top = safeTop + rect.top;
        rect.bottom = safeBottom + rect.bottom;

        return rect;
    }
}
