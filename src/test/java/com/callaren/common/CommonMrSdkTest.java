/*
 * Robolectric tests that start the example game against the stub server and check what the SDK's
 * start-up produces. Before each test the stub is started and reset, and the game's event list and
 * each ad and analytics stub's recordings are cleared, so a test only sees its own calls. The
 * tests cover the init callback's flags and failure, roles stored per account, the exit dialog,
 * which ad SDK is initialised from meta data, and the order of analytics events.
 */
package com.callaren.common;

import android.os.Process;

import com.callaren.example.GameActivity;
import com.callaren.example.Player;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.stubserver.SdkServerStub;
import com.mob.analysdk.AnalySDK;
import com.qq.e.track.GDTTracker;
import com.qq.gdt.action.GDTAction;
import com.ss.android.common.applog.TeaAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The SDK's start (CommonMrSdk) as the example game drives it. */
@RunWith(RobolectricTestRunner.class)
public class CommonMrSdkTest {

    @Before
    public void setUp() {
        // reset follows start so that server settings and data from an earlier test do not carry
        // over.
        SdkServerStub.start();
        SdkServerStub.reset();
        // These recordings are static lists read through the class, so they outlive a test unless
        // they are cleared here.
        GameActivity.EVENTS.clear();
        GDTTracker.recorded().clear();
        GDTAction.recorded().clear();
        TeaAgent.recorded().clear();
        AnalySDK.recorded().clear();
    }

    @After
    public void tearDown() {
        SdkServerStub.stop();
    }

    @Test
    public void initSucceedsWithTheServersSessionFlags() {
        // Settings sent as "1" or "0" reach the init callback as true or false; webPayOpen and
        // logoOpen are never set here and are reported false.
        SdkServerStub.setting("floatOpen", "1");
        SdkServerStub.setting("realNameOpen", "1");
        SdkServerStub.setting("loginOpen", "0");
        Player.launch();
        Player.idle();
        assertTrue(GameActivity.EVENTS.toString(), GameActivity.EVENTS.contains(
                "init onSuccess floatOpen=true loginOpen=false realNameOpen=true webPayOpen=false logoOpen=false"));
    }

    @Test
    public void initFailsWhenTheServerIsDown() {
        // The server is stopped before the game starts, so init gets no answer and reports code
        // -3000 as the only event.
        SdkServerStub.stop();
        Robolectric.buildActivity(GameActivity.class).setup();
        Player.idle();
        assertEquals(Arrays.asList("init onFail code=-3000 msg=NETWORK ERROR, EMPTY RESPONSE"), GameActivity.EVENTS);
    }

    @Test
    public void rolesOfTwoServersAreStoredForTheAccount() {
        GameActivity game = Player.launch();
        Player.idle();
        String uid = Player.guestLogin();
        // Each create adds a role on the next server, so two clicks give server 1 with 勇者1 and
        // server 2 with 勇者2, in that order.
        Player.click("role_create");
        Player.click("role_create");
        List<String> roles = new ArrayList<>();
        for (MrRoleEntity role : new MrUserInfoDbHelper(game).getUserRoleEntities(uid)) {
            roles.add(role.getServerId() + "-" + role.getRoleName());
        }
        assertEquals(Arrays.asList("1-勇者1", "2-勇者2"), roles);
    }

    @Test
    public void exitDialogConfirmExitsTheGame() {
        GameActivity game = Player.launch();
        Player.idle();
        Player.click("exit");
        // button1 is Android's id for a dialog's positive button. The test checks both the
        // finishing activity and the killed process.
        Player.click("button1"); // 确认
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void adTencentSdkGetsInitAndActivate() {
        // The MR_AD_SDK_NAME meta-data value picks which ad SDK the start-up initialises and
        // activates.
        launchWithAdSdk("AdTencentSDK");
        assertEquals(Arrays.asList("init:ANDROID", "activateApp"), GDTTracker.recorded());
    }

    @Test
    public void gdtActionSdkGetsInitAndActivate() {
        launchWithAdSdk("MrGDTActionSDK");
        String startApp = "logAction:START_APP:{\"audience_type\":0}";
        // activateApp and startApp both log START_APP
        assertEquals(Arrays.asList("init:3001", startApp, startApp), GDTAction.recorded());
    }

    @Test
    public void touTiaoSdkGetsInitAndActivate() {
        launchWithAdSdk("TouTiaoActionSDK");
        List<String> recorded = TeaAgent.recorded();
        // The first TeaAgent entry is only checked by its "init:" prefix; the next two must be
        // active_app and then startApp, both with null parameters.
        assertTrue(recorded.toString(), recorded.get(0).startsWith("init:"));
        assertEquals(Arrays.asList("onEventV3:active_app:null", "onEventV3:startApp:null"), recorded.subList(1, 3));
    }

    @Test
    public void mobAnalyticsGetsLoginAndRoleEvents() {
        Player.launch();
        Player.idle();
        String uid = Player.guestLogin();
        Player.click("role_create");
        Player.click("role_login");
        // A first role's id is the uid followed by "_1", and the role text is the same in the
        // create and login events.
        String role = "uid=" + uid + ",roleid=" + uid + "_1,rolename=勇者1";
        assertEquals(Arrays.asList("init", "trackEvent:activate_app", "userLogin:uid=" + uid + ",userType=mrgame",
                "roleCreate:" + role, "roleLogin:" + role), AnalySDK.recorded());
    }

    /**
     * The meta data is set before launch so it is already in place when the game starts.
     */
    private void launchWithAdSdk(String name) {
        Player.setMetaData("MR_AD_SDK_NAME", name);
        Player.launch();
        Player.idle();
    }
}
