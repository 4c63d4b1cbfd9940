/*
 * Computes insets for Xiaomi devices whose ro.miui.notch system property equals 1. The notch
 * height is a fixed 89 pixels. Whether that height is applied in portrait or landscape depends on
 * two separate metadata opt-ins. The status bar height prefers the public android dimension and
 * otherwise falls back to the base reflective lookup. When landscape is not opted in, ROTATION_90
 * shifts both side edges by the status bar height and reports that height as the x status-bar
 * offset.
 */
package com.callaren.sdk.utils.notch;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.callaren.sdk.utils.MetadataHelper;

import java.lang.reflect.Method;

public class XiaomiNotchAdapter extends NotchAdapter{

    /**
     * Calls the hidden SystemProperties.getInt by reflection and passes def through as its
     * default. IllegalArgumentException is rethrown; any other failure returns def.
     */
    private Integer getSystemPropertyInt(final Context context, final String key, final int def) throws IllegalArgumentException {
        Integer ret = def;
        try{
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", new Class[]{String.class, int.class});
            ret = (Integer) get.invoke(SystemProperties, new Object[]{key, def});
        }catch(IllegalArgumentException e){
            throw e;
        }catch(Exception e){
            ret = def;
        }

        return ret;
    }

    boolean hasXiaomiNotch() {
        // A missing or unreadable property yields 0, which means no notch.
        Integer result = getSystemPropertyInt(activity, "ro.miui.notch", 0);
        return result.intValue() == 1;
    }

    boolean isLandscapeAdapted() {
        return MetadataHelper.isLandscapeAdaptXiaomiNotchScreen(activity);
    }

    boolean isPortraitAdapted() {
        return MetadataHelper.isPortraitAdaptXiaomiNotchScreen(activity);
    }

    public XiaomiNotchAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getNotchInsets() {
        int left=0, right=0, top=0, bottom=0;
        // The height is read before the visibility check because the unadapted ROTATION_90 branch
        // below also uses it.
        int statusBarHeight = getStatusBarHeight();

        if(isStatusBarVisible()){
            top = -statusBarHeight;
            bottom = -statusBarHeight;
        }

        if(hasXiaomiNotch()){
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int rotation = wm.getDefaultDisplay().getRotation();
            int notchHeight = getXiaomiNotchHeight();
            switch (rotation){
                case Surface.ROTATION_0:
                    if(isPortraitAdapted()){
                        // An opted-in portrait app gets top = +89, which overrides the upward
                        // shift while bottom keeps -statusBarHeight.
                        top = notchHeight;
                    }
                    break;
                case Surface.ROTATION_90:
                    if(isLandscapeAdapted()){
                        left = notchHeight;
                    } else {
                        // Both edges move left by the bar height, so the frame shifts rather than
                        // narrows; for example, a height of 66 moves left and right each by -66.
                        left = right = -statusBarHeight;
                    }
                    break;
                case Surface.ROTATION_270:
                    if(isLandscapeAdapted()){
                        right = -notchHeight;
                    }
                    break;
            }
        }

        return new int[]{left, right, top, bottom};
    }

    @Override
    public int[] getStatusBarInsets() {
        int x = 0, y = 0;

        // This is the same unadapted landscape case as in getNotchInsets, but only ROTATION_90
        // sets x.
        if(hasXiaomiNotch() && !isLandscapeAdapted()){
            int statusBarHeight = getStatusBarHeight();
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            switch (display.getRotation()){
                case Surface.ROTATION_90:
                    x = statusBarHeight;
                    break;
            }
        }

        return new int[]{x, y};
    }

    @Override
    protected int getStatusBarHeight(){
        int statusBarHeight = super.getStatusBarHeight();

        // When the public android dimension exists, it replaces the base class's reflected value;
        // an id of 0 keeps that value.
        int resourceId = activity.getResources().getIdentifier("status_bar_height","dimen","android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    int getXiaomiNotchHeight() {
        // This is a fixed pixel count, the same on every Xiaomi notch device.
        return 89;
    }
}
