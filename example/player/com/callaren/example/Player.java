package com.callaren.example;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.callaren.sdk.handler.DialogManager;
import com.callaren.sdk.handler.MrPayOrderStatusHandler;
import com.callaren.sdk.handler.PayOrderHandler;
import com.callaren.sdk.windowmanager.FloatingWindowManager;
import com.callaren.stubserver.SdkServerStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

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

    /**
     * Launches the game as a new process would: the SDK's singletons that keep a context or a
     * window of an earlier launch start empty.
     */
    public static GameActivity launch() {
        // Every static, non-final, non-primitive field of these holders is set to null, so they
        // rebuild around the new activity. Finals and primitives keep their values.
        for (Class<?> holder : new Class<?>[]{FloatingWindowManager.class, MrPayOrderStatusHandler.class,
                PayOrderHandler.class, DialogManager.class}) {
            for (Field field : holder.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    try {
                        field.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        // The server is started before the activity, so the requests made by init during setup
        // find it.
        SdkServerStub.start();
        // Cleared so lastUid only sees callbacks from this launch.
        GameActivity.EVENTS.clear();
        // setup() takes the activity through create, start and resume, so init and onCreate have
        // already run on return.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        return activity;
    }

    /**
     * Lets background requests finish and their results run on the main looper: returns once
     * nothing was due and no AsyncTask ran for 10 rounds of 30 ms (at most 30 s, so a loaded machine
     * still gets its answers). The looper clock moves on with real time.
     */
    public static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long start = System.currentTimeMillis();
        // quiet counts consecutive rounds with nothing to do, and any busy round resets it. This
        // takes at least 10 × 30 ms = 300 ms and is capped at 30000 ms from start.
        for (int quiet = 0; quiet < 10 && System.currentTimeMillis() - start < 30000; ) {
            sleep(30);
            // Busy is measured before the looper is run, so work that was pending in this round
            // counts even though idle() runs it.
            boolean busy = !looper.isIdle() || tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty();
            looper.idle();
            // The looper clock is moved forward as far as the sleep, so delayed posts come due in
            // step with real time.
            looper.idleFor(Duration.ofMillis(30));
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /**
     * The view with this id name (the game's, or else the framework's, e.g. button1 of an alert):
     * in the latest shown dialog first, then the windows from the top.
     */
    public static View view(String idName) {
        int id = id(idName);
        if (id == 0) {
            // Framework ids, such as button1 of an AlertDialog, are looked up only when the game
            // has no id of that name.
            id = activity.getResources().getIdentifier(idName, "id", "android");
        }
        if (id == 0) {
            throw new AssertionError("no id named " + idName);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? findShown(dialog.getWindow().getDecorView(), id) : null;
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The last window in the list is the topmost, so the search goes down from there.
        for (int i = windows.size() - 1; found == null && i >= 0; i--) {
            found = findShown(windows.get(i), id);
        }
        if (found != null) {
            return found;
        }
        throw new AssertionError("no view " + idName + " on screen");
    }

    /** The id of this id name in the game's package (0 when there is none). */
    public static int id(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(idName, "id", app.getPackageName());
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The uid of the game's last "CALL onSuccess" callback. */
    public static String lastUid(String call) {
        String prefix = call + " onSuccess uid=";
        for (int i = GameActivity.EVENTS.size() - 1; i >= 0; i--) {
            String event = GameActivity.EVENTS.get(i);
            if (event.startsWith(prefix)) {
                // The uid is the text after the prefix up to the first space; for "login onSuccess
                // uid=42 username=a" it is "42".
                String uid = event.substring(prefix.length()).split(" ")[0];
                if (uid.isEmpty()) {
                    throw new AssertionError("no uid: " + event);
                }
                return uid;
            }
        }
        throw new AssertionError(call + " did not succeed: " + GameActivity.EVENTS);
    }

    /** Guest login from the game; the bind prompt that follows a login without a phone is put off. */
    public static String guestLogin() {
        click("guest_login");
        // Unlike register, this fails with an AssertionError when no bind prompt appears.
        click("r2_bind_warn_later_btn");
        return lastUid("guestLogin");
    }

    /** Registers NAME in the login dialog (putting off the bind prompt if it comes); returns its uid. */
    public static String register(String name, String pwd) {
        click("login");
        click("r2_login_register_tv");
        type("r2_account_register_user_et", name);
        type("r2_account_register_pwd_et", pwd);
        click("r2_account_register_btn");
        // The bind prompt may not appear; then click throws, and that is ignored.
        try {
            click("r2_bind_warn_later_btn");
        } catch (AssertionError notAsked) {
        }
        return lastUid("login");
    }

    /** Taps the get-code button of a code field (MrEditTextView). */
    public static void getCode(String field) {
        View button = view(field).findViewById(id("r2_et_code_btn"));
        if (!button.isShown()) {
            throw new AssertionError(field + " shows no code button");
        }
        button.performClick();
        idle();
    }

    /** The first shown view with this id under root (a hidden one with the same id is passed over). */
    private static View findShown(View root, int id) {
        // Checks depth first, the root before its children; a hidden view with the id is passed
        // over, but its shown children are still searched.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findShown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sets one of the game's manifest meta-data values, as a game built with another value would have it. */
    public static void setMetaData(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // This changes the package info the app reads its meta-data from, so it only matters for
        // reads made after this call, e.g. before launch.
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString(key, value);
    }

    public static void click(String idName) {
        View view = reachable(idName);
        if (!view.isEnabled()) {
            throw new AssertionError(idName + " cannot be clicked (disabled)");
        }
        view.performClick();
        idle();
    }

    /** The view, if a finger could reach it: shown, and no touch-modal window (a dialog) above its own. */
    private static View reachable(String idName) {
        View view = view(idName);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // When the view's root is not in the window list, indexOf gives -1 and every window is
        // checked.
        for (int i = windows.indexOf(view.getRootView()) + 1; i < windows.size(); i++) {
            View above = windows.get(i);
            // Any visible window above that lacks FLAG_NOT_TOUCH_MODAL counts as covering the
            // view.
            if (above.getVisibility() == View.VISIBLE && above.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) above.getLayoutParams()).flags
                    & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) {
                throw new AssertionError(idName + " is covered by a dialog" + describe(above));
            }
        }
        if (!view.isShown()) {
            throw new AssertionError(idName + " is not shown");
        }
        return view;
    }

    static String describe(View v) {
        StringBuilder b = new StringBuilder(" [" + v.getClass().getSimpleName());
        // Views without an id have NO_ID (-1), so only positive ids are named.
        if (v.getId() > 0) {
            try {
                b.append("#").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception e) {
                // an id made in code has no name: the view is described without one
            }
        }
        if (v instanceof TextView) {
            b.append(" '").append(((TextView) v).getText()).append("'");
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                b.append(describe(group.getChildAt(i)));
            }
        }
        return b.append("]").toString();
    }

    /** Types into an EditText, or into the EditText inside a compound field such as MrEditTextView. */
    public static void type(String idName, String text) {
        EditText editText = findEditText(reachable(idName));
        if (editText == null) {
            throw new AssertionError(idName + " has no text field");
        }
        // Focus is taken first, as a typing user would do, before the text is set.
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
        // When the decor view has not been laid out yet, the display size is used instead.
        int width = base.getWidth() > 0 ? base.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        int height = base.getHeight() > 0 ? base.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.getVisibility() != View.VISIBLE) {
                continue;
            }
            // A window that was never laid out is measured, at most screen size, so it can be
            // drawn.
            if (root.getWidth() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            }
            Rect frame = new Rect(0, 0, root.getWidth(), root.getHeight());
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    // The dim covers everything drawn so far, before this window is drawn. A
                    // dimAmount of 0.6 gives alpha 153.
                    canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                }
                if (lp.gravity != Gravity.NO_GRAVITY) {
                    // The window is placed on the screen by its gravity, with x and y as offsets.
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
        // The absolute form ensures that a bare file name still has a parent directory.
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
            // Restores the interrupt flag that catching InterruptedException cleared.
            Thread.currentThread().interrupt();
        }
    }
}
