/*
 * Small draggable floating button that splits touches into drags and taps. A drag moves the window
 * within the notch-adjusted safe area; a tap swaps it for the big window through
 * FloatingWindowManager. setParams must come before the first touch, and setAttachedToWindow(true)
 * once the view is added, since drags write mParams and update the layout only while attached. Its
 * static size is shared with FloatingWindowBigView for placing the panel.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.notch.NotchAdapter;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

/**
 * 悬浮小窗：点击打开大窗，拖动时在安全区域内移动
 */
public class FloatingWindowSmallView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * 小窗宽高，取自布局
     */
    public static int viewWidth;
    public static int viewHeight;

    private Activity mAct;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private boolean isAttachedToWindow;

    private float xDownInScreen, yDownInScreen;
    private int xDownParams, yDownParams;
    private boolean isDragging;
    private Rect mSafeArea;

    public FloatingWindowSmallView(Activity activity) {
        super(activity);
        mAct = activity;
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutIdentifier(activity, "mr_floating_window_small"), this);
        View view = findViewById(ResourceUtil.getIdIdentifier(activity, "r2_float_small_view"));
        // Reads the layout's declared size, so the layout needs fixed pixel sizes; MATCH_PARENT or
        // WRAP_CONTENT would store negative constants. Each new instance overwrites both values.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        view.setOnClickListener(this);
        view.setOnTouchListener(this);
    }

    public Rect getWindowSafeArea() {
        return NotchAdapter.create(mAct).getSafeArea();
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    public void setAttachedToWindow(boolean attached) {
        isAttachedToWindow = attached;
    }

    public void finish() {
        // Marks the view detached, so later drags change only mParams.
        isAttachedToWindow = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDownInScreen = event.getRawX();
                // Raw coordinates are screen-relative, so deltas stay valid while the window moves
                // under the finger.
                yDownInScreen = event.getRawY();
                xDownParams = mParams.x;
                yDownParams = mParams.y;
                isDragging = false;
                // The safe area is taken once per gesture and reused for every move.
                mSafeArea = getWindowSafeArea();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - xDownInScreen);
                int dy = (int) (event.getRawY() - yDownInScreen);
                int slop = ViewConfiguration.get(mAct).getScaledTouchSlop();
                // Once past the touch slop the gesture stays a drag, even if the finger returns
                // near the start.
                if (isDragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    isDragging = true;
                    // Start params plus total finger delta, not a sum of per-event steps.
                    updateViewPosition(xDownParams + dx, yDownParams + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isDragging) {
                    // Returning true consumes the events, so the view's own click detection never
                    // runs; a tap becomes a click here instead.
                    v.performClick();
                }
                break;
        }
        return true;
    }

    /**
     * 拖动后的位置限制在安全区域内
     */
    private void updateViewPosition(int x, int y) {
        // Keeps the whole view inside: safe area 0 to 1080 wide, viewWidth 120, requested x 1000
        // gives min(1000, 960) = 960.
        mParams.x = Math.max(mSafeArea.left, Math.min(x, mSafeArea.right - viewWidth));
        mParams.y = Math.max(mSafeArea.top, Math.min(y, mSafeArea.bottom - viewHeight));
        if (isAttachedToWindow) {
            // Only while attached, since WindowManager rejects layout updates for a view it is not
            // showing.
            mWindowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * 点击小窗：收起小窗（保留位置），打开大窗
     */
    @Override
    public void onClick(View v) {
        FloatingWindowManager.removeSmallWindow(mAct, false);
        FloatingWindowManager.addBigWindow(mAct);
    }
}
