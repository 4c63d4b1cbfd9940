package com.callaren.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.callaren.example.GameActivity;
import com.callaren.example.Player;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.stubserver.SdkServerStub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;

/** Bind phone, switch account, real name, force update, notice and logout, played from the example game. */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest {
    private static final String PHONE = "13900000001", PWD = "secret_1";
    private Context ctx;

    @Before
    public void setUp() {
        SdkServerStub.start();
        SdkServerStub.reset();
        ctx = RuntimeEnvironment.getApplication();
    }

    /** stopped once: a server restarted on the same port between tests leaves stale keep-alive connections */
    @AfterClass
    public static void tearDown() {
        SdkServerStub.stop();
    }

    /** launches the game after setting the server's settings (key, value, ...) */
    private void launch(String... settings) {
        for (int i = 0; i < settings.length; i += 2) SdkServerStub.setting(settings[i], settings[i + 1]);
        Player.launch();
        settle();
    }

    /** clicks, then waits until the requests it started are answered (Player.idle may return early under load) */
    private static void click(String idName) {
        Player.click(idName);
        settle();
    }

    private static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        do {
            Player.idle();
        } while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !looper.isIdle()) && System.currentTimeMillis() < end);
    }

    private int id(String name) {
        return ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
    }

    /** guest login; the bind prompt that follows a login without phone is put off */
    private String guestLogin() {
        click("guest_login");
        click("r2_bind_warn_later_btn");
        return lastUid("guestLogin");
    }

    private String lastUid(String call) {
        String prefix = call + " onSuccess uid=";
        for (int i = GameActivity.EVENTS.size() - 1; i >= 0; i--) {
            String e = GameActivity.EVENTS.get(i);
            if (e.startsWith(prefix)) return e.substring(prefix.length()).split(" ")[0];
        }
        throw new AssertionError(call + " did not succeed: " + GameActivity.EVENTS);
    }

    /** the error shown under an MrEditTextView, "" when hidden */
    private String warning(String field) {
        View f = Player.view(field);
        boolean shown = f.findViewById(id("r2_et_warning_layout")).getVisibility() == View.VISIBLE;
        return shown ? ((TextView) f.findViewById(id("r2_et_warning_tv"))).getText().toString() : "";
    }

    private String str(String name) {
        return ctx.getString(ctx.getResources().getIdentifier(name, "string", ctx.getPackageName()));
    }

    /** bindPhone from the game up to the bind form with the phone typed and a code asked for */
    private void openBindFormAndGetCode(String phone) {
        click("bind_phone");
        click("r2_bind_warn_bind_btn");
        Player.type("r2_bind_phone_et", phone);
        Player.view("r2_bind_code_et").findViewById(id("r2_et_code_btn")).performClick();
        settle();
    }

    private void bindPhone(String phone) {
        openBindFormAndGetCode(phone);
        Player.type("r2_bind_code_et", SdkServerStub.lastCode(phone));
        Player.type("r2_bind_pwd_et", PWD);
        click("r2_bind_btn");
    }

    private String registerAccount(String name) {
        click("login");
        click("r2_login_register_tv");
        Player.type("r2_account_register_user_et", name);
        Player.type("r2_account_register_pwd_et", PWD);
        click("r2_account_register_btn");
        return lastUid("login");
    }

    private boolean noticeShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MrGameBroadcastDialog && d.isShowing()) return true;
        }
        return false;
    }

    @Test
    public void bindPhoneShowsWarningThenFormAndCodeBindsThePhone() {
        launch();
        guestLogin();
        click("bind_phone");
        assertTrue(Player.view("r2_bind_warn_bind_btn").isShown());
        click("r2_bind_warn_bind_btn");
        assertTrue(Player.view("r2_bind_phone_et").isShown());
        click("r2_title_close_img");
        assertTrue(GameActivity.EVENTS.contains("bindPhone onFail code=-3001 msg=USER CANCEL THE TASK"));

        bindPhone(PHONE);
        assertTrue(GameActivity.EVENTS.contains("bindPhone onSuccess phone=" + PHONE));
        assertEquals(PHONE, SharedPreferenceUtil.getAccounts(ctx).get(0).getName());
    }

    @Test
    public void takenPhoneShowsItsFieldErrorAndGetsNoCode() {
        launch();
        guestLogin();
        bindPhone(PHONE);
        String code = SdkServerStub.lastCode(PHONE);
        openBindFormAndGetCode(PHONE);
        assertEquals(str("r2_err_account_exist"), warning("r2_bind_phone_et"));
        assertEquals(code, SdkServerStub.lastCode(PHONE));
    }

    @Test
    public void switchByPhoneLogsInAsThatPhonesAccount() {
        launch();
        String bound = guestLogin();
        bindPhone(PHONE);
        assertNotEquals(bound, registerAccount("player_s"));

        click("switch_account");
        Player.type("r2_switchbyphone_phone_et", PHONE);
        Player.type("r2_switchbyphone_pwd_et", "wrong_pw1");
        click("r2_switchbyphone_btn");
        assertEquals(str("r2_err_password_error"), warning("r2_switchbyphone_pwd_et"));
        Player.type("r2_switchbyphone_pwd_et", PWD);
        click("r2_switchbyphone_btn");
        assertEquals(bound, lastUid("switchAccount"));
    }

    @Test
    public void realNameRejectsShortIdWithoutRequestAndServerAcceptsValidOne() {
        launch("realNameOpen", "1");
        guestLogin();
        Dialog realName = ShadowDialog.getLatestDialog();
        assertTrue(realName instanceof MrRealNameDialog);
        Player.type("mr_real_name_et", "张三");
        Player.type("mr_identity_card_num_et", "11010519491231");
        click("mr_real_name_ok_btn");
        // a request would have put the server's answer here
        assertEquals("身份证需为18位", ((TextView) Player.view("mr_authentication_error_tv")).getText().toString());

        Player.type("mr_identity_card_num_et", "11010519491231002X");
        click("mr_real_name_ok_btn");
        assertEquals("实名成功", ShadowToast.getTextOfLatestToast());
        assertFalse(realName.isShowing());
    }

    @Test
    public void forceUpdateShowsUpdateDialogAndNoLoginCallback() {
        launch("forceUpdate", "1");
        click("guest_login");
        assertEquals(SdkServerStub.setting("updateVersion", null),
                ((TextView) Player.view("mr_update_version_tv")).getText().toString());
        assertFalse(GameActivity.EVENTS.toString().contains("guestLogin"));
        click("mr_update_btn");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SdkServerStub.setting("updateUrl", null), intent.getDataString());
    }

    @Test
    public void noticeShowsEachLoginUntilDontShowAgain() {
        launch("notice", "<p>新服开启</p>");
        guestLogin();
        assertTrue(noticeShown());
        click("mr_broadcast_confirm");
        click("guest_login");
        assertTrue(noticeShown());
        ((CheckBox) Player.view("is_show_next_time")).setChecked(true);
        click("mr_broadcast_confirm");
        click("guest_login");
        assertFalse(noticeShown());
    }

    @Test
    public void logOutThenGuestLoginStartsFreshInsteadOfLastAccount() {
        launch();
        String guest = guestLogin();
        assertNotEquals(guest, registerAccount("player_l"));
        click("logout");
        assertTrue(GameActivity.EVENTS.contains("logout onSuccess"));
        assertTrue(GameActivity.EVENTS.contains("logout listener onSuccess"));
        click("guest_login");
        assertEquals(guest, lastUid("guestLogin"));
    }
}
