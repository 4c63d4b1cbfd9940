package com.callaren.example;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.callaren.stubserver.SdkServerStub;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the example game under Robolectric as a person would: launch it against the server
 * stand-in, wait for the SDK's work, find views by id name on the top window, click, type and
 * take screenshots (the test needs @GraphicsMode(NATIVE) for those).
 */
public final class Player {

    private static GameActivity activity;

    private Player() {
    }

    public static GameActivity launch() {
        SdkServerStub.start();
        GameActivity.EVENTS.clear();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        return activity;
    }

    public static GameActivity activity() {
        return activity;
    }

    /**
     * Lets background requests finish and their results run on the main looper: returns once
     * nothing was due for ~300 ms (at most 10 s). The looper clock moves on with real time.
     */
    public static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis();
        long lastBusy = start;
        while (System.currentTimeMillis() - lastBusy < 300 && System.currentTimeMillis() - start < 10000) {
            sleep(30);
            if (!looper.isIdle()) {
                lastBusy = System.currentTimeMillis();
            }
            looper.idle();
            looper.idleFor(Duration.ofMillis(30));
        }
    }

    /** The view with this id name: in the latest shown dialog first, then the windows from the top. */
    public static View view(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) {
            throw new AssertionError("no id named " + idName);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return dialog.findViewById(id);
        }
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no view " + idName + " on screen");
    }

    public static void click(String idName) {
        View view = view(idName);
        if (!view.isShown() || !view.isEnabled()) {
            throw new AssertionError(idName + " cannot be clicked (hidden or disabled)");
        }
        view.performClick();
        idle();
    }

    /** Types into an EditText, or into the EditText inside a compound field such as MrEditTextView. */
    public static void type(String idName, String text) {
        EditText editText = findEditText(view(idName));
        if (editText == null) {
            throw new AssertionError(idName + " has no text field");
        }
        editText.requestFocus();
        editText.setText(text);
        idle();
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws every window (game, dialogs, floating windows) bottom to top into a PNG. */
    public static void screenshot(File file) throws Exception {
        View base = activity.getWindow().getDecorView();
        int width = base.getWidth() > 0 ? base.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        int height = base.getHeight() > 0 ? base.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (root.getWidth() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            }
            Rect frame = new Rect(0, 0, root.getWidth(), root.getHeight());
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                }
                if (lp.gravity != 0) {
                    Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, width, height), lp.x, lp.y, frame);
                } else {
                    frame.offset(lp.x, lp.y);
                }
            }
            canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
