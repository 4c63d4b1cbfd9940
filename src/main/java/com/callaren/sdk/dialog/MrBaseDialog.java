/*
 * Dialog base that keeps the status bar and navigation bar hidden while a dialog is showing. The
 * system UI flags are applied at three points: when the dialog starts, whenever the system reports
 * a visibility change, and whenever the window regains focus. This way, bars that the user reveals
 * are hidden again. Devices on API 19 and higher get the full immersive-sticky set. API 14 to 18
 * only hides the navigation bar, and older devices are left unchanged.
 */
package com.callaren.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

public abstract class MrBaseDialog extends Dialog {
    /**
     * Used only on API 19 and higher: sticky immersive mode plus fullscreen layout, so content
     * draws under the bars and they auto-hide again after a swipe.
     */
    private final int uiFlag19 = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN;

    /**
     * Fallback for API 14 to 18, where only the navigation bar can be hidden.
     */
    private final int uiFlag14 = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    public MrBaseDialog(Context context) {
        super(context);
    }

    public MrBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onStart() {
        super.onStart();

        final Window window = getWindow();
        // 隐藏statusBar+navigationBar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Must run after super.onStart(), so the decor view exists before flags are set.
            window.getDecorView().setSystemUiVisibility(uiFlag19);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            window.getDecorView().setSystemUiVisibility(uiFlag14);
        }

        View decorView = window.getDecorView();
        // Re-applies the same flags on every visibility change, so bars that the system shows (for
        // example after a touch on API 14 to 18) are hidden again at once.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    window.getDecorView().setSystemUiVisibility(uiFlag19);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    window.getDecorView().setSystemUiVisibility(uiFlag14);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns after, for example, a keyboard or another window closes; reapplying here
        // restores the hidden state.
        if (hasFocus) { // 隐藏statusBar+navigationBar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(uiFlag19);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().getDecorView().setSystemUiVisibility(uiFlag14);
            }
        }
    }
}
