/*
 * The tests run the example game on the Tencent platform: launchTencent sets the MR_PLATFORM
 * meta-data before launching. setUp empties the local SdkServerStub server and resets the static
 * YSDKApi state (logged out, unpaid, nothing recorded); afterwards YSDKApi.recorded() shows which
 * YSDK calls the SDK made. The click helper runs one button and checks the first callback it
 * produced. loginWithUi goes through the QQ/WeChat picker dialog. Server settings such as
 * needUpBind and failRoute are set before launch to steer the server's answers for that test.
 */
package com.callaren.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.callaren.example.GameActivity;
import com.callaren.example.Player;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.stubserver.SdkServerStub;
import com.callaren.ysdk.dialog.TencentLoginDialog;
import com.callaren.ysdk.dialog.YsdkAccountUpgradeDialog;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The Tencent (YSDK) platform played from the example game against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TencentSdkTest {

    @Before
    public void setUp() {
        SdkServerStub.start();
        SdkServerStub.reset();
        // YSDKApi keeps its state in static members that outlive a test, so each test starts
        // logged out, unpaid and with an empty call record.
        YSDKApi.logout();
        YSDKApi.setStandInPaid(false);
        YSDKApi.recorded().clear();
    }

    @After
    public void tearDown() {
        SdkServerStub.stop();
        // Unpaid is restored afterwards as well, so a test that switched to paid does not leak
        // that into later tests.
        YSDKApi.setStandInPaid(false);
    }

    private void launchTencent() {
        // The meta-data has to be set before launch, so the SDK picks the Tencent platform when it
        // initialises.
        Player.setMetaData("MR_PLATFORM", "tencent");
        Player.launch();
        Player.idle();
    }

    /** clicks; returns the game's callback of that call */
    private String click(String idName, String call) {
        // Clearing EVENTS first makes get(0) the first callback of this click; with no callback
        // the event is "" and the assertion fails, showing it as the message.
        GameActivity.EVENTS.clear();
        Player.click(idName);
        String event = GameActivity.EVENTS.isEmpty() ? "" : GameActivity.EVENTS.get(0);
        // For call "login" both "login onSuccess..." and "login onFail..." pass, so callers check
        // success or failure themselves.
        assertTrue(event, event.startsWith(call + " on"));
        return event;
    }

    /** loginWithUI shows the QQ / WeChat picker; the button logs in */
    private String loginWithUi(String button) {
        Player.click("login");
        Dialog picker = ShadowDialog.getLatestDialog();
        // The login button must bring up a TencentLoginDialog, and choosing QQ or WeChat must fire
        // the login callback and close it.
        assertTrue(picker instanceof TencentLoginDialog && picker.isShowing());
        click(button, "login");
        assertFalse(picker.isShowing());
        return Player.lastUid("login");
    }

    private static String text(View parent, String idName) {
        // Finds a child by its id name under a given parent, used for the account cards of the
        // upgrade dialog.
        return Player.text(parent.findViewById(Player.id(idName)));
    }

    @Test
    public void qqLoginGetsTheServersAccountAndTheRecordSkipsThePickerNextTime() {
        launchTencent();
        assertTrue(GameActivity.EVENTS.toString().contains("init onSuccess"));
        String qqUid = loginWithUi("qq_btn");
        // The server gives uids as numbers counting up from 10001.
        assertTrue(qqUid.matches("\\d+"));
        Dialog picker = ShadowDialog.getLatestDialog();

        click("login", "login");
        assertEquals(qqUid, Player.lastUid("login"));
        // The latest dialog is unchanged and YSDK recorded only one QQ login, so the second login
        // reused the stored record without the picker or YSDK.
        assertEquals(picker, ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("login:QQ"), YSDKApi.recorded());

        click("logout", "logout");
        // The server keeps one account per "tencent:<openid>" link, so a different uid shows that
        // WeChat did not land on the QQ account.
        assertNotEquals(qqUid, loginWithUi("wechat_btn"));
    }

    @Test
    public void guestLoginAndSwitchAccountReportTheLoginToTheirCallbacks() {
        launchTencent();
        click("guest_login", "guestLogin");
        String guest = Player.lastUid("guestLogin");
        click("switch_account", "switchAccount");
        // switchAccount must report the same guest uid through its own callback.
        assertEquals(guest, Player.lastUid("switchAccount"));
    }

    @Test
    public void failedForceUpdateCheckFailsTheLogin() {
        // failRoute makes the server answer that route with 500 服务器繁忙, which the SDK must pass on
        // as the login failure unchanged.
        SdkServerStub.setting("failRoute", "sdkDownload.isForceUpdate");
        launchTencent();
        Player.click("login");
        assertEquals("login onFail code=500 msg=服务器繁忙", click("qq_btn", "login"));
    }

    @Test
    public void upgradeWithNoStoredAccountStaysOnTheAccountPicker() {
        // With needUpBind 1 the server's thirdLogin answer asks for an upgrade, unless this device
        // has already sent upBind.
        SdkServerStub.setting("needUpBind", "1");
        launchTencent();
        loginWithUi("qq_btn");
        Player.click("upgrade_btn");
        Player.click("sel_account_next_btn");
        // With no earlier accounts on the device the picker has no cards, and the next button does
        // not leave it.
        assertEquals(0, ((ViewGroup) Player.view("all_account_info_linear")).getChildCount());
    }

    @Test
    public void needUpBindOneWalksThroughAccountPickPhoneBindAndUpBind() {
        Player.launch(); // earlier mrgame accounts with a role each on this device
        Player.idle();
        Player.register("playerA", "secret_1");
        Player.click("role_create");
        // uidB is kept because the phone bound later must log in to this account.
        String uidB = Player.register("playerB", "secret_1");
        Player.click("role_create");
        // The setting is set after the registrations and before the Tencent launch; setUp's reset
        // would otherwise have cleared it.
        SdkServerStub.setting("needUpBind", "1");
        launchTencent();
        loginWithUi("qq_btn");
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade instanceof YsdkAccountUpgradeDialog && upgrade.isShowing());

        Player.click("upgrade_btn");
        ViewGroup cards = (ViewGroup) Player.view("all_account_info_linear");
        // Each card reads "name index-role" with a trailing newline; for example "playerA 1-勇者1\n"
        // is the title "playerA", a space, then the content "1-勇者1\n".
        assertEquals(2, cards.getChildCount());
        assertEquals("playerA 1-勇者1\n", text(cards.getChildAt(0), "item_title") + " " + text(cards.getChildAt(0), "item_content"));
        assertEquals("playerB 2-勇者2\n", text(cards.getChildAt(1), "item_title") + " " + text(cards.getChildAt(1), "item_content"));
        // Clicking the second card chooses playerB before the test goes on to binding.
        cards.getChildAt(1).performClick();
        Player.click("sel_account_next_btn");

        Player.type("r2_bind_phone_et", "13800000002");
        Player.getCode("r2_bind_code_et");
        Player.type("r2_bind_code_et", SdkServerStub.lastCode("13800000002"));
        Player.click("mr_ysdk_bind_next_btn");
        Application app = RuntimeEnvironment.getApplication();
        // After binding, the stored username is playerB and the stored phone is the one just
        // bound.
        assertEquals("playerB 13800000002", SharedPreferenceUtil.getUsername(app) + " " + SharedPreferenceUtil.getPhone(app));

        Player.click("enter_game_btn");
        assertFalse(upgrade.isShowing());
        // login is open now: loginWithUI shows the account login, where the bound phone logs in
        Player.click("login");
        Player.type("r2_account_login_user_et", "13800000002");
        Player.type("r2_account_login_pwd_et", "secret_1");
        // The server looks up accounts by username or phone, so the bound phone and playerB's
        // password log in as playerB.
        click("r2_account_login_btn", "login");
        assertEquals(uidB, Player.lastUid("login"));

        // the server took the upBind of the stored uids: this device is no longer asked to upgrade
        launchTencent();
        // The device is now in the server's upgraded set, so thirdLogin answers needUpBind "0" and
        // no upgrade dialog may show.
        click("login", "login");
        Dialog last = ShadowDialog.getLatestDialog();
        assertFalse(last instanceof YsdkAccountUpgradeDialog && last.isShowing());
    }

    @Test
    public void payFailsWhileYsdkIsUnpaidAndTheServerVerifiesAPaidRecharge() {
        launchTencent();
        loginWithUi("qq_btn");
        // While YSDK reports unpaid, pay must fail with -1 支付失败.
        assertEquals("pay onFail code=-1 msg=支付失败", click("pay", "pay"));

        YSDKApi.setStandInPaid(true);
        assertEquals("pay onSuccess", click("pay", "pay"));
        // Both pay attempts recorded a recharge, the failed one included; on success the server's
        // response route marks the order paid only when amt equals the order's charge.
        assertEquals(Arrays.asList("login:QQ", "recharge:1:6", "recharge:1:6"), YSDKApi.recorded());
    }
}
