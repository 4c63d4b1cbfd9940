/*
 * Each test starts the local SdkServerStub server and empties it, launches the example game and
 * logs in as a guest. It keeps the uid and pulls the username out of the EVENTS log, then clicks
 * floating_window, so every test begins with the small floating view on screen. From there the
 * tests open the big menu and go to the user center, with its account data, messages and phone
 * binding. Other tests cover a second GameActivity, and customer service, whose open call is read
 * back through Unicorn.
 */
package com.callaren.sdk.windowmanager;

import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.callaren.example.GameActivity;
import com.callaren.example.Player;
import com.callaren.stubserver.SdkServerStub;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The floating window, the user center and customer service, from the example game. */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    /**
     * Must pass the server's phone check: a 1 followed by ten digits.
     */
    private static final String PHONE = "13800001111";
    private String uid, username;

    @Before
    public void setUp() {
        SdkServerStub.start();
        SdkServerStub.reset();
        Player.launch();
        Player.idle();
        uid = Player.guestLogin();
        // EVENTS.toString() gives "[a, b, ...]", and the capture stops at a comma or the closing
        // bracket; for example "[init onSuccess, guestLogin onSuccess uid=10001 username=mr10001]"
        // yields "mr10001".
        username = GameActivity.EVENTS.toString().replaceAll(".*guestLogin onSuccess uid=\\S+ username=([^,\\]]+).*", "$1");
        Player.click("floating_window");
    }

    @After
    public void tearDown() {
        SdkServerStub.stop();
    }

    @Test
    public void floatingWindowOpensTheUserCenterWithAccountMessagesAndPhoneBinding() {
        assertTrue(shown("r2_float_small_view"));
        Player.click("r2_float_small_view");
        // Clicking the small view swaps it for the big menu, and choosing the user center hides
        // the menu as well.
        assertFalse(shown("r2_float_small_view"));
        Player.click("r2_float_big_user_center");
        assertFalse(shown("r2_float_big_user_center"));
        assertEquals(username, Player.text(Player.view("r2_user_center_username_tv")));
        assertEquals(uid, Player.text(Player.view("r2_user_center_uid_tv")));
        // The red dot is expected because the server gives every new account one welcome message
        // with read set to 0, so message.hasNew answers 1.
        assertTrue(shown("r2_user_center_red_dot"));

        Player.click("r2_user_center_message_tab");
        assertFalse(shown("r2_user_center_red_dot"));
        ListView list = (ListView) Player.view("r2_user_center_message_lv");
        // The first item after any list headers is that welcome message, shown as title, newline,
        // content.
        assertEquals("欢迎\n欢迎来到游戏，您的账号是 " + username, list.getAdapter().getItem(list.getHeaderViewsCount()));

        Player.click("r2_user_center_account_tab");
        Player.type("r2_user_center_bind_phone_et", PHONE);
        Player.click("r2_et_code_btn");
        // lastCode returns the code the server generated when the code button was pressed; the
        // server drops a code once it has been accepted, so it works only once.
        Player.type("r2_user_center_bind_code_et", SdkServerStub.lastCode(PHONE));
        Player.click("r2_user_center_bind_btn");
        assertFalse(shown("r2_user_center_bind_layout"));
        Player.click("r2_user_center_close");
        assertTrue(shown("r2_float_small_view"));

        // reopened, the user center reads the bound phone back from the server
        Player.click("r2_float_small_view");
        Player.click("r2_float_big_user_center");
        // For 13800001111 the mask keeps "13" and "11" and hides the seven digits between them.
        assertEquals("13*******11", Player.text(Player.view("r2_user_center_phone_tv").findViewById(Player.id("r2_tv"))));
        Player.click("r2_user_center_close");

        Player.click("logout");
        // After logout neither the small view nor the big menu may remain.
        assertFalse(shown("r2_float_small_view"));
        assertFalse(shown("r2_float_big_user_center"));
    }

    @Test
    public void aLaterGameActivityGetsTheFloatingWindowOnItsOwnWindow() {
        Player.click("logout");
        GameActivity second = Robolectric.buildActivity(GameActivity.class).setup().get();
        Player.idle();
        Player.click("guest_login"); // the bind prompt was put off at the first login
        Player.click("floating_window");
        // The floating window's root view is what the WindowManager holds, so its layout params
        // carry the window token.
        View small = Player.view("r2_float_small_view").getRootView();
        // The token must belong to the second activity's window, not to the first GameActivity's
        // window.
        assertEquals(second.getWindow().getDecorView().getWindowToken(),
                ((WindowManager.LayoutParams) small.getLayoutParams()).token);
    }

    @Test
    public void customerServiceEntryOpensTheChatWithTheUsersData() {
        Player.click("r2_float_small_view");
        Player.click("r2_float_big_service");
        assertTrue(shown("r2_float_small_view"));
        assertEquals("客服", Unicorn.lastOpenTitle());
        // lastOpenTitle and lastOpenUser report what the chat was last opened with.
        assertEquals(uid, Unicorn.lastOpenUser().userId);
        // a guest has no stored username: the chat shows the guest label, and the server's total pay
        String data = Unicorn.lastOpenUser().data;
        // The total is "0" because the server adds up only orders marked paid, and this account
        // has none.
        assertTrue(data, data.contains("\"label\":\"账号\", \"value\":\"游客\"")
                && data.contains("\"label\":\"充值总额\", \"value\":\"0\""));
    }

    private static boolean shown(String idName) {
        try {
            View view = Player.view(idName);
            // A view counts only while it is both visible and attached to a window, and a missing
            // id counts as not shown.
            return view.isShown() && view.isAttachedToWindow();
        } catch (AssertionError e) {
            return false;
        }
    }
}
