package com.callaren.sdk.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.callaren.example.GameActivity;
import com.callaren.example.Player;
import com.callaren.sdk.dialog.MrLoginDialog;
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

/** The login dialog's jobs, played from the example game against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private static final String PWD = "secret_1";
    private Context ctx;

    @Before
    public void setUp() {
        SdkServerStub.start();
        SdkServerStub.reset();
        Player.launch();
        Player.idle();
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        SdkServerStub.stop();
    }

    private int id(String name, String type) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    private String str(String name) {
        return ctx.getString(id(name, "string"));
    }

    /** the error shown under an MrEditTextView, "" when hidden */
    private String warning(String field) {
        View f = Player.view(field);
        boolean shown = f.findViewById(id("r2_et_warning_layout", "id")).getVisibility() == View.VISIBLE;
        return shown ? ((TextView) f.findViewById(id("r2_et_warning_tv", "id"))).getText().toString() : "";
    }

    private String text(String field) {
        return ((EditText) Player.view(field).findViewById(id("r2_et", "id"))).getText().toString();
    }

    /** taps the get-code button of a code field */
    private void getCode(String field) {
        View btn = Player.view(field).findViewById(id("r2_et_code_btn", "id"));
        assertTrue(btn.isShown());
        btn.performClick();
        Player.idle();
    }

    /** the uid of the game's last "<call> onSuccess" callback */
    private String lastUid(String call) {
        String prefix = call + " onSuccess uid=";
        for (int i = GameActivity.EVENTS.size() - 1; i >= 0; i--) {
            String e = GameActivity.EVENTS.get(i);
            if (e.startsWith(prefix)) {
                String uid = e.substring(prefix.length()).split(" ")[0];
                assertFalse(uid.isEmpty());
                return uid;
            }
        }
        throw new AssertionError(call + " did not succeed: " + GameActivity.EVENTS);
    }

    private String registerAccount(String name) {
        Player.click("login");
        Player.click("r2_login_register_tv");
        Player.type("r2_account_register_user_et", name);
        Player.type("r2_account_register_pwd_et", PWD);
        Player.click("r2_account_register_btn");
        laterIfAsked();
        return lastUid("login");
    }

    /** closes the bind prompt that follows the day's first login of an account without a phone */
    private void laterIfAsked() {
        try {
            Player.click("r2_bind_warn_later_btn");
        } catch (AssertionError notAsked) {
        }
    }

    private String registerPhone(String phone) {
        Player.click("login");
        Player.click("r2_login_phone_register_tv");
        Player.type("r2_phone_register_phone_et", phone);
        getCode("r2_phone_register_code_et");
        Player.type("r2_phone_register_code_et", SdkServerStub.lastCode(phone));
        Player.type("r2_phone_register_pwd_et", PWD);
        Player.click("r2_phone_register_btn");
        return lastUid("login");
    }

    private void login(String field, String name, String pwd) {
        if (name != null) Player.type(field, name);
        Player.type("r2_login_pwd_et", pwd);
        Player.click("r2_login_btn");
    }

    @Test
    public void registeredAccountLogsInAgainAfterRestartWithNamePrefilled() {
        Player.click("login");
        assertTrue(ShadowDialog.getLatestDialog() instanceof MrLoginDialog);
        assertEquals("", text("r2_login_user_et"));
        Player.click("r2_title_close_img");
        assertTrue(GameActivity.EVENTS.toString().contains("login onFail code=-3001"));

        String uid = registerAccount("player_a");

        Player.launch();
        Player.idle();
        Player.click("login");
        assertEquals("player_a", text("r2_login_user_et"));
        login("r2_login_user_et", null, PWD);
        assertEquals(uid, lastUid("login"));
    }

    @Test
    public void wrongPasswordShows107AndEmptyPasswordSendsNothing() {
        registerAccount("player_b");
        Player.click("login");
        login("r2_login_user_et", "player_b", "wrong_pw1");
        assertEquals(str("r2_err_password_error"), warning("r2_login_pwd_et"));

        int toasts = ShadowToast.shownToastCount();
        login("r2_login_user_et", "nobody_here", "");
        assertEquals(str("r2_err_password_empty"), warning("r2_login_pwd_et"));
        // no request: the unknown name got no server error, on the field or as a toast
        assertEquals("", warning("r2_login_user_et"));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void phoneRegisterFindPasswordAndCodeLogin() {
        String uid = registerPhone("13800000001");

        Player.click("login");
        Player.click("r2_login_find_pwd_tv");
        Player.type("r2_find_pwd_phone_et", "13800000001");
        getCode("r2_find_pwd_code_et");
        Player.type("r2_find_pwd_code_et", SdkServerStub.lastCode("13800000001"));
        Player.type("r2_find_pwd_pwd_et", "newpass_2");
        Player.click("r2_find_pwd_btn");
        assertEquals("13800000001", text("r2_login_user_et"));
        login("r2_login_user_et", null, "newpass_2");
        assertEquals(uid, lastUid("login"));

        GameActivity.EVENTS.clear();
        Player.click("login");
        Player.click("r2_login_code_login_btn");
        Player.type("r2_code_login_phone_et", "13800000001");
        getCode("r2_code_login_code_et");
        Player.type("r2_code_login_code_et", SdkServerStub.lastCode("13800000001"));
        Player.click("r2_code_login_btn");
        assertEquals(uid, lastUid("login"));
    }

    @Test
    public void termsLinkShowsServerUrlAndBackReturnsToCodeLogin() {
        Player.click("login");
        Player.click("r2_login_code_login_btn");
        Player.type("r2_code_login_phone_et", "13800000002");
        Player.click("r2_term_tv");
        WebView web = (WebView) Player.view("r2_term_content_wv");
        assertEquals(SdkServerStub.setting("termsUrl", null), shadowOf(web).getLastLoadedUrl());

        Player.click("r2_title_back_img");
        assertEquals("13800000002", text("r2_code_login_phone_et"));
    }

    @Test
    public void guestLoginKeepsOneUidAndStoredTokenGoesThroughTokenLogin() {
        Player.click("guest_login");
        laterIfAsked();
        String guest = lastUid("guestLogin");
        MrLoginTokenUtil.saveLoginToken(ctx, "");
        Player.click("guest_login");
        assertEquals(guest, lastUid("guestLogin"));

        // the stored token is now the registered account's: guest login logs in as that account
        String uid = registerAccount("player_c");
        assertNotEquals(guest, uid);
        Player.click("guest_login");
        assertEquals(uid, lastUid("guestLogin"));
    }

    @Test
    public void oneClickLoginOnlyWithAppKey() throws Exception {
        Player.click("login");
        assertFalse(ShadowDialog.getLatestDialog().findViewById(id("r2_login_one_click_btn", "id")).isShown());
        Player.click("r2_title_close_img");

        Player.setMetaData("SHANYAN_APP_KEY", "example-app-key");
        Player.click("login");
        Player.click("r2_login_one_click_btn");
        String phone = SdkServerStub.setting("shanyanPhone", null);
        assertTrue(ShadowToast.showedToast(phone + " 开始示例登录"));
        assertFalse(lastUid("login").isEmpty());
    }
}
