/*
 * Robolectric tests that play the account dialogs from the example game against the stub server:
 * bind phone, switch account, real name, force update, notice and logout. The stub is started and
 * reset before each test, and launch applies any server settings before it starts the game.
 * Helpers read a field's warning text and string resources by name, and they walk the bind-phone
 * flow using the code the stub last sent.
 */
package com.callaren.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.callaren.example.GameActivity;
import com.callaren.example.Player;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.stubserver.SdkServerStub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        // Settings are read in key/value pairs, two at a time; an odd number of arguments would
        // throw at settings[i + 1].
        for (int i = 0; i < settings.length; i += 2) SdkServerStub.setting(settings[i], settings[i + 1]);
        Player.launch();
        Player.idle();
    }

    /** the error shown under an MrEditTextView, "" when hidden */
    private String warning(String field) {
        View f = Player.view(field);
        // A warning counts only while its layout is visible; a hidden warning reads as "", even if
        // its text view still holds old text.
        boolean shown = f.findViewById(Player.id("r2_et_warning_layout")).getVisibility() == View.VISIBLE;
        return shown ? Player.text(f.findViewById(Player.id("r2_et_warning_tv"))) : "";
    }

    private String str(String name) {
        // Resolves a string resource by name, so assertions compare with the app's own localized
        // text.
        return ctx.getString(ctx.getResources().getIdentifier(name, "string", ctx.getPackageName()));
    }

    /** bindPhone from the game up to the bind form with the phone typed and a code asked for */
    private void openBindFormAndGetCode(String phone) {
        Player.click("bind_phone");
        Player.click("r2_bind_warn_bind_btn");
        Player.type("r2_bind_phone_et", phone);
        Player.getCode("r2_bind_code_et");
    }

    private void bindPhone(String phone) {
        openBindFormAndGetCode(phone);
        // The code is read back from the stub, which keeps the last code it sent to each phone.
        Player.type("r2_bind_code_et", SdkServerStub.lastCode(phone));
        Player.type("r2_bind_pwd_et", PWD);
        Player.click("r2_bind_btn");
    }

    private boolean noticeShown() {
        // isShowing filters out broadcast dialogs that were shown earlier and have since been
        // dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MrGameBroadcastDialog && d.isShowing()) return true;
        }
        return false;
    }

    @Test
    public void bindPhoneShowsWarningThenFormAndCodeBindsThePhone() {
        launch();
        Player.guestLogin();
        Player.click("bind_phone");
        assertTrue(Player.view("r2_bind_warn_bind_btn").isShown());
        Player.click("r2_bind_warn_bind_btn");
        assertTrue(Player.view("r2_bind_phone_et").isShown());
        // Closing the bind form is reported to the game as onFail with -3001, the user cancel.
        Player.click("r2_title_close_img");
        assertTrue(GameActivity.EVENTS.contains("bindPhone onFail code=-3001 msg=USER CANCEL THE TASK"));

        bindPhone(PHONE);
        assertTrue(GameActivity.EVENTS.contains("bindPhone onSuccess phone=" + PHONE));
        // After binding, the phone is stored as the first saved account's name and as the first
        // database account's phone.
        assertEquals(PHONE, SharedPreferenceUtil.getAccounts(ctx).get(0).getName());
        assertEquals(PHONE, new MrUserInfoDbHelper(ctx).getAllAccountInfo().get(0).getPhone());
    }

    @Test
    public void takenPhoneShowsItsFieldErrorAndGetsNoCode() {
        launch();
        Player.guestLogin();
        bindPhone(PHONE);
        // The code is saved before the second attempt; if lastCode is unchanged afterwards, no new
        // code was sent to the taken phone.
        String code = SdkServerStub.lastCode(PHONE);
        openBindFormAndGetCode(PHONE);
        // The server's "account exists" error appears under the phone field.
        assertEquals(str("r2_err_account_exist"), warning("r2_bind_phone_et"));
        assertEquals(code, SdkServerStub.lastCode(PHONE));
    }

    @Test
    public void switchByPhoneLogsInAsThatPhonesAccount() {
        launch();
        String bound = Player.guestLogin();
        bindPhone(PHONE);
        // A second account is registered and logged in, so switching by phone must change the uid
        // back to the bound guest.
        assertNotEquals(bound, Player.register("player_s", PWD));

        Player.click("switch_account");
        Player.type("r2_switchbyphone_phone_et", PHONE);
        Player.type("r2_switchbyphone_pwd_et", "wrong_pw1");
        Player.click("r2_switchbyphone_btn");
        // A wrong password is shown under the password field, and the correct one then switches to
        // the account bound to the phone.
        assertEquals(str("r2_err_password_error"), warning("r2_switchbyphone_pwd_et"));
        Player.type("r2_switchbyphone_pwd_et", PWD);
        Player.click("r2_switchbyphone_btn");
        assertEquals(bound, Player.lastUid("switchAccount"));
    }

    @Test
    public void realNameRejectsShortIdWithoutRequestAndServerAcceptsValidOne() {
        launch("realNameOpen", "1");
        Player.guestLogin();
        Dialog realName = ShadowDialog.getLatestDialog();
        assertTrue(realName instanceof MrRealNameDialog);
        Player.type("mr_real_name_et", "张三");
        Player.type("mr_identity_card_num_et", "11010519491231");
        Player.click("mr_real_name_ok_btn");
        // a request would have put the server's answer here
        assertEquals("身份证需为18位", Player.text(Player.view("mr_authentication_error_tv")));

        // An 18-character number ending in X passes the local check; the server accepts it, a
        // toast appears and the dialog closes.
        Player.type("mr_identity_card_num_et", "11010519491231002X");
        Player.click("mr_real_name_ok_btn");
        assertEquals("实名成功", ShadowToast.getTextOfLatestToast());
        assertFalse(realName.isShowing());
    }

    @Test
    public void forceUpdateShowsUpdateDialogAndNoLoginCallback() {
        launch("forceUpdate", "1");
        Player.click("guest_login");
        // setting(name, null) is used to read the stub's value, so the dialog must show exactly
        // the version the server sent.
        assertEquals(SdkServerStub.setting("updateVersion", null),
                Player.text(Player.view("mr_update_version_tv")));
        // A forced update holds back the login callback: no guestLogin event reaches the game.
        assertFalse(GameActivity.EVENTS.toString().contains("guestLogin"));
        Player.click("mr_update_btn");
        // The update button starts an activity whose data is the server's update URL.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SdkServerStub.setting("updateUrl", null), intent.getDataString());
    }

    @Test
    public void noticeShowsEachLoginUntilDontShowAgain() {
        launch("notice", "<p>新服开启</p>");
        Player.guestLogin();
        assertTrue(noticeShown());
        // Confirming without ticking the box leaves the notice on, so it shows again at the next
        // login.
        Player.click("mr_broadcast_confirm");
        Player.click("guest_login");
        assertTrue(noticeShown());
        ((CheckBox) Player.view("is_show_next_time")).setChecked(true);
        Player.click("mr_broadcast_confirm");
        Player.click("guest_login");
        assertFalse(noticeShown());
    }

    @Test
    public void logOutThenGuestLoginStartsFreshInsteadOfLastAccount() {
        launch();
        String guest = Player.guestLogin();
        // A second account is registered, so after logout a guest login must go back to the first
        // guest uid and not to the last account.
        assertNotEquals(guest, Player.register("player_l", PWD));
        Player.click("logout");
        // The logout call's own callback and the logout listener must both report success.
        assertTrue(GameActivity.EVENTS.contains("logout onSuccess"));
        assertTrue(GameActivity.EVENTS.contains("logout listener onSuccess"));
        Player.click("guest_login");
        assertEquals(guest, Player.lastUid("guestLogin"));
    }
}
