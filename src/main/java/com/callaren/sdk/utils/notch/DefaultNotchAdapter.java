/*
 * Supplies insets for devices with no vendor notch handling: only a visible status bar changes
 * them, and the status-bar offset is always zero.
 */
package com.callaren.sdk.utils.notch;

import android.app.Activity;

public class DefaultNotchAdapter extends NotchAdapter{
    public DefaultNotchAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getNotchInsets() {
        int left=0, right=0 , top=0, bottom=0;

        if(isStatusBarVisible()){
            int statusBarHeight = getStatusBarHeight();
            // Top and bottom both drop by the bar height, so getSafeArea shifts the frame up
            // rather than shrinking it.
            top = -statusBarHeight;
            bottom = -statusBarHeight;
        }

        return new int[]{left, right, top, bottom};
    }

    @Override
    public int[] getStatusBarInsets() {
        int x = 0, y = 0;

        return new int[]{x, y};
    }
}
