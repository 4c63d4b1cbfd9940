/*
 * Computes insets for Oppo devices that report a system feature checked through the package
 * manager. On those devices the status bar height is a fixed 80 pixels, and the bar always counts
 * as visible in ROTATION_0. ROTATION_90 adds 80 on the left, and ROTATION_270 takes 80 from the
 * right.
 */
package com.callaren.sdk.utils.notch;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

public class OppoNotchAdapter extends NotchAdapter{

    public OppoNotchAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getNotchInsets() {
        int left=0, right=0, top=0, bottom=0;

        if(isStatusBarVisible()){
            int statusBarHeight = getStatusBarHeight();
            top = -statusBarHeight;
            bottom = -statusBarHeight;
        }

        if(hasOppoNotch()){
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int rotation = wm.getDefaultDisplay().getRotation();
            switch (rotation){
                case Surface.ROTATION_90:
                    // These are raw pixels, not density-scaled, unlike the dp values used for
                    // FtFeature devices.
                    left = 80;
                    break;
                case Surface.ROTATION_270:
                    right = -80;
                    break;
            }
        }

        return new int[]{left, right, top, bottom};
    }

    @Override
    public int[] getStatusBarInsets() {
        // The status-bar offset is always zero here, whatever the rotation or notch.
        int x = 0, y = 0;

        return new int[]{x, y};
    }

    @Override
    protected boolean isStatusBarVisible(){
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();

        // In portrait fullscreen on a notch device, top and bottom therefore still shift up by 80.
        if(rotation == Surface.ROTATION_0 && hasOppoNotch()){
            return true;
        }

        return super.isStatusBarVisible();
    }

    @Override
    protected int getStatusBarHeight(){
        if(hasOppoNotch()){
            return 80;
        }

        return super.getStatusBarHeight();
    }

    boolean hasOppoNotch(){
        // The feature is looked up on every call; nothing is cached.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
