/*
 * Robolectric tests that play the login dialog's screens from the example game against the stub
 * server. Before each test the stub is started and reset, and the game is launched. Helpers read a
 * field's text, its warning, and the password this device saved for an account. The tests cover
 * password login, phone registration, password reset, code login, the terms page, guest and token
 * login, and the one-click button.
 */
package com.callaren.sdk.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.callaren.example.GameActivity;
import com.callaren.example.Player;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.stubserver.SdkServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login dialog's screens, played from the example game against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private static final String PWD = "secret_1";
    private Context ctx;

    @Before
    public void setUp() {
        SdkServerStub.start();
        SdkServerStub.reset();
        // Each test starts from a freshly launched game with its pending work run.
        Player.launch();
        Player.idle();
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        SdkServerStub.stop();
    }

    private String str(String name) {
        return ctx.getString(ctx.getResources().getIdentifier(name, "string", ctx.getPackageName()));
    }

    /** the error shown under an MrEditTextView, "" when hidden */
    private String warning(String field) {
        View f = Player.view(field);
        boolean shown = f.findViewById(Player.id("r2_et_warning_layout")).getVisibility() == View.VISIBLE;
        return shown ? Player.text(f.findViewById(Player.id("r2_et_warning_tv"))) : "";
    }

    private String text(String field) {
        // Reads the inner "r2_et" edit text of an MrEditTextView field.
        return Player.text(Player.view(field).findViewById(Player.id("r2_et")));
    }

    /** the password this device keeps for the account named NAME */
    private String savedPassword(String name) {
        // Returns the password of the first saved account with that username, or null when no
        // saved account has it.
        for (MrUserInfoDbHelper.AccountInfoEntity a : new MrUserInfoDbHelper(ctx).getAllAccountInfo()) {
            if (name.equals(a.getUsername())) return a.getPassword();
        }
        return null;
    }

    private void login(String name, String pwd) {
        // A null name leaves the name field as it is, for screens where it is already filled in.
        if (name != null) Player.type("r2_login_user_et", name);
        Player.type("r2_login_pwd_et", pwd);
        Player.click("r2_login_btn");
    }

    @Test
    public void registeredAccountLogsInAgainAfterRestartWithNamePrefilled() {
        Player.click("login");
        assertTrue(ShadowDialog.getLatestDialog() instanceof MrLoginDialog);
        // Before any account exists, the name field starts empty.
        assertEquals("", text("r2_login_user_et"));
        Player.click("r2_title_close_img");
        // Closing the login dialog is reported to the game as onFail with -3001.
        assertTrue(GameActivity.EVENTS.toString().contains("login onFail code=-3001"));

        String uid = Player.register("player_a", PWD);

        // After a relaunch, the login screen fills in the last registered name, so only the
        // password is typed.
        Player.launch();
        Player.idle();
        Player.click("login");
        assertEquals("player_a", text("r2_login_user_et"));
        login(null, PWD);
        assertEquals(uid, Player.lastUid("login"));
    }

    @Test
    public void wrongPasswordShows107AndEmptyPasswordSendsNothing() {
        Player.register("player_b", PWD);
        Player.click("login");
        login("player_b", "wrong_pw1");
        // A wrong password is shown as the password error under the password field.
        assertEquals(str("r2_err_password_error"), warning("r2_login_pwd_et"));

        // The toast count is saved so that the equality below proves no toast appeared.
        int toasts = ShadowToast.shownToastCount();
        // An empty password is caught locally: its warning appears, and the unknown name gets
        // neither a field error nor a toast.
        login("nobody_here", "");
        assertEquals(str("r2_err_password_empty"), warning("r2_login_pwd_et"));
        // no request: the unknown name got no server error, on the field or as a toast
        assertEquals("", warning("r2_login_user_et"));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void phoneRegisterFindPasswordAndCodeLogin() {
        Player.click("login");
        Player.click("r2_login_phone_register_tv");
        Player.type("r2_phone_register_phone_et", "13800000001");
        Player.getCode("r2_phone_register_code_et");
        Player.type("r2_phone_register_code_et", SdkServerStub.lastCode("13800000001"));
        Player.type("r2_phone_register_pwd_et", PWD);
        Player.click("r2_phone_register_btn");
        // Phone registration ends in a login callback, and the uid it reports is the phone
        // account's.
        String uid = Player.lastUid("login");
        // Registering player_d makes another account the logged-in one before the phone's password
        // is reset.
        Player.register("player_d", PWD);

        Player.click("login");
        Player.click("r2_login_find_pwd_tv");
        Player.type("r2_find_pwd_phone_et", "13800000001");
        Player.getCode("r2_find_pwd_code_et");
        Player.type("r2_find_pwd_code_et", SdkServerStub.lastCode("13800000001"));
        Player.type("r2_find_pwd_pwd_et", "newpass_2");
        Player.click("r2_find_pwd_btn");
        // A successful reset returns to the login screen with the phone filled in as the name.
        assertEquals("13800000001", text("r2_login_user_et"));
        // the phone's account was reset, not the logged-in player_d
        assertEquals(PWD, savedPassword("player_d"));
        // The new password logs in to the phone's account, with the uid from its registration.
        login(null, "newpass_2");
        assertEquals(uid, Player.lastUid("login"));

        // Events are cleared so that the uid read next can only come from the code login.
        GameActivity.EVENTS.clear();
        Player.click("login");
        Player.click("r2_login_code_login_btn");
        Player.type("r2_code_login_phone_et", "13800000001");
        Player.getCode("r2_code_login_code_et");
        Player.type("r2_code_login_code_et", SdkServerStub.lastCode("13800000001"));
        Player.click("r2_code_login_btn");
        assertEquals(uid, Player.lastUid("login"));
    }

    @Test
    public void termsLinkShowsServerUrlAndBackReturnsToCodeLogin() {
        Player.click("login");
        Player.click("r2_login_code_login_btn");
        Player.type("r2_code_login_phone_et", "13800000002");
        Player.click("r2_term_tv");
        WebView web = (WebView) Player.view("r2_term_content_wv");
        // The terms link opens the server's terms URL in the terms WebView.
        assertEquals(SdkServerStub.setting("termsUrl", null), shadowOf(web).getLastLoadedUrl());

        // Going back returns to the code-login screen with the typed phone kept.
        Player.click("r2_title_back_img");
        assertEquals("13800000002", text("r2_code_login_phone_et"));
    }

    @Test
    public void guestLoginKeepsOneUidAndStoredTokenGoesThroughTokenLogin() {
        String guest = Player.guestLogin();
        // With the stored token emptied, guest login still returns the same guest uid.
        MrLoginTokenUtil.saveLoginToken(ctx, "");
        Player.click("guest_login");
        assertEquals(guest, Player.lastUid("guestLogin"));

        // the stored token is now the registered account's: guest login logs in as that account
        String uid = Player.register("player_c", PWD);
        // The registered account must be a different uid from the guest.
        assertNotEquals(guest, uid);
        Player.click("guest_login");
        assertEquals(uid, Player.lastUid("guestLogin"));
    }

    @Test
    public void oneClickLoginOnlyWithAppKey() {
        Player.click("login");
        // With no app key in the meta data, the one-click button is not shown.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(Player.id("r2_login_one_click_btn")).isShown());
        Player.click("r2_title_close_img");

        // Once SHANYAN_APP_KEY is set, the button appears, and clicking it shows a toast with the
        // stub's phone.
        Player.setMetaData("SHANYAN_APP_KEY", "example-app-key");
        Player.click("login");
        Player.click("r2_login_one_click_btn");
        String phone = SdkServerStub.setting("shanyanPhone", null);
        assertTrue(ShadowToast.showedToast(phone + " 开始示例登录"));
        Player.lastUid("login");
    }
}
