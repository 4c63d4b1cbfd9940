package com.callaren.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        YSDKApi.logout();
        YSDKApi.setStandInPaid(false);
        YSDKApi.recorded().clear();
    }

    @After
    public void tearDown() {
        SdkServerStub.stop();
        YSDKApi.setStandInPaid(false);
    }

    private void launchTencent() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("MR_PLATFORM", "tencent");
        Player.launch();
        Player.idle();
    }

    private String lastEvent() {
        return GameActivity.EVENTS.isEmpty() ? "" : GameActivity.EVENTS.get(GameActivity.EVENTS.size() - 1);
    }

    /** the uid of the game's last login callback, which must be a success */
    private String loginUid() {
        assertTrue(lastEvent(), lastEvent().startsWith("login onSuccess uid="));
        return lastEvent().split("uid=")[1].split(" ")[0];
    }

    private Dialog loginWithUi(String button) {
        Player.click("login");
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof TencentLoginDialog && picker.isShowing());
        Player.click(button);
        assertFalse(picker.isShowing());
        return picker;
    }

    private int id(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(idName, "id", app.getPackageName());
    }

    private String text(View parent, String idName) {
        return ((TextView) parent.findViewById(id(idName))).getText().toString();
    }

    @Test
    public void qqLoginGetsTheServersAccountAndTheRecordSkipsThePickerNextTime() {
        launchTencent();
        Dialog picker = loginWithUi("qq_btn");
        String qqUid = loginUid();
        assertTrue(qqUid.matches("\\d+"));

        Player.click("login");
        assertEquals(picker, ShadowDialog.getLatestDialog());
        assertEquals(qqUid, loginUid());
        assertEquals(Arrays.asList("login:QQ"), YSDKApi.recorded());

        Player.click("logout");
        loginWithUi("wechat_btn");
        assertNotEquals(qqUid, loginUid());
    }

    @Test
    public void needUpBindOneWalksThroughAccountPickPhoneBindAndUpBind() {
        Player.launch(); // earlier mrgame accounts with a role each on this device
        Player.idle();
        for (String name : new String[]{"playerA", "playerB"}) {
            Player.click("login");
            Player.click("r2_login_register_tv");
            Player.type("r2_account_register_user_et", name);
            Player.type("r2_account_register_pwd_et", "secret_1");
            Player.click("r2_account_register_btn");
            Player.click("role_create");
        }
        SdkServerStub.setting("needUpBind", "1");
        launchTencent();
        loginWithUi("qq_btn");
        loginUid();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade instanceof YsdkAccountUpgradeDialog && upgrade.isShowing());

        Player.click("upgrade_btn");
        ViewGroup cards = (ViewGroup) Player.view("all_account_info_linear");
        assertEquals(2, cards.getChildCount());
        assertEquals("playerA 1-勇者1\n", text(cards.getChildAt(0), "item_title") + " " + text(cards.getChildAt(0), "item_content"));
        assertEquals("playerB 2-勇者2\n", text(cards.getChildAt(1), "item_title") + " " + text(cards.getChildAt(1), "item_content"));
        cards.getChildAt(1).performClick();
        Player.click("sel_account_next_btn");

        Player.type("r2_bind_phone_et", "13800000002");
        Player.view("r2_bind_code_et").findViewById(id("r2_et_code_btn")).performClick();
        Player.idle();
        Player.type("r2_bind_code_et", SdkServerStub.lastCode("13800000002"));
        Player.click("mr_ysdk_bind_next_btn");
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("playerB 13800000002", SharedPreferenceUtil.getUsername(app) + " " + SharedPreferenceUtil.getPhone(app));

        Player.click("enter_game_btn");
        assertFalse(upgrade.isShowing());
        // the server took the upBind of the stored uids: this device is no longer asked to upgrade
        Player.click("login");
        loginUid();
        Dialog last = ShadowDialog.getLatestDialog();
        assertFalse(last instanceof YsdkAccountUpgradeDialog && last.isShowing());
    }

    @Test
    public void payFailsWhileYsdkIsUnpaidAndTheServerVerifiesAPaidRecharge() {
        SdkServerStub.setting("product.com.callaren.example.gold60", "60元宝,6");
        launchTencent();
        loginWithUi("qq_btn");
        Player.click("pay");
        assertEquals("pay onFail code=-1 msg=支付失败", lastEvent());

        YSDKApi.setStandInPaid(true);
        Player.click("pay");
        assertEquals("pay onSuccess", lastEvent());
        assertEquals(Arrays.asList("login:QQ", "recharge:1:6", "recharge:1:6"), YSDKApi.recorded());
    }
}
