/*
 * Each test starts SdkServerStub's local HTTP server and empties it, launches the example game,
 * logs in as a guest, and opens a local order store, in that order. The order store is built last
 * because it needs the launched activity. Pay tests then click "pay" and choose Alipay through
 * placeOrder, which also reads back the one order the server recorded. The checks cover the pay
 * views, the URL loaded into the pay WebView, the game's EVENTS log and what MrPayOrderDBHandler
 * still holds. The server is stopped after every test.
 */
package com.callaren.sdk.view.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.callaren.common.CommonMrSdk;
import com.callaren.example.GameActivity;
import com.callaren.example.Player;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.handler.MrPayOrderDBHandler;
import com.callaren.stubserver.SdkServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Web pay, played from the example game after a guest login against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private GameActivity act;
    /**
     * Read through getAllPayOrder to see whether the SDK still keeps an order as pending on the
     * device.
     */
    private MrPayOrderDBHandler db;

    @Before
    public void setUp() {
        SdkServerStub.start();
        // reset empties accounts, orders and codes and reloads the settings, so placeOrder can
        // expect exactly one order per test.
        SdkServerStub.reset();
        act = Player.launch();
        Player.idle();
        // Login has to come first: the server refuses sdkOrder and thirdOrder for a uid it has no
        // account for, answering 106.
        Player.guestLogin();
        db = new MrPayOrderDBHandler(act);
    }

    @After
    public void tearDown() {
        // stop sets the server to null, so the next setUp's start creates a fresh one and records
        // its port again.
        SdkServerStub.stop();
    }

    private static boolean shown(String id) {
        // Player.view is expected to throw AssertionError for a view it cannot find, and this
        // counts as "not shown" instead of failing the test.
        try {
            return Player.view(id).isShown();
        } catch (AssertionError notOnScreen) {
            return false;
        }
    }

    /** picks Alipay on the open pay screen; returns the order the server made */
    private String placeOrder() {
        Player.click("r2_pay_ali_icon");
        // The order number comes from the server's sdkOrder or thirdOrder answer: "MR", then epoch
        // seconds, then a sequence number padded to four digits.
        List<String> orders = SdkServerStub.orders();
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    @Test
    public void payShowsProductPlacesOrderAndSucceedsOncePaid() {
        Player.click("pay");
        // Name and price come from the server's productInfo answer, which splits a product.<id>
        // setting at its first comma into name and charge.
        assertEquals("60元宝", Player.text(Player.view("r2_pay_product_name_tv")));
        assertEquals("价格：6元", Player.text(Player.view("r2_pay_product_price_tv")));
        assertTrue(shown("r2_pay_wx_icon") && shown("r2_pay_ali_icon"));

        String cno = placeOrder();
        // The URL is the pay page address the server returns with the order, so it must end with
        // the same cno that placeOrder read.
        assertEquals("https://payment.sdk-platform.example/?ac=payPage&cno=" + cno,
                shadowOf((WebView) Player.view("r2_pay_content_wv")).getLastLoadedUrl());
        // the player takes a while to pay: unpaid polls keep the order tracked and the game hears nothing
        Player.idle();
        Player.idle();
        assertEquals(cno, db.getAllPayOrder().get(0).getCno());
        assertFalse(GameActivity.EVENTS.contains("pay onSuccess"));

        // From here extend.orderState and sdkResponse answer orderState 2 instead of 1 for this
        // order.
        SdkServerStub.markOrderPaid(cno);
        // The test idles up to 30 times, until it sees both the success event and an emptied
        // store, so it does not depend on how many poll rounds the SDK needs.
        for (int i = 0; i < 30 && !(GameActivity.EVENTS.contains("pay onSuccess") && db.getAllPayOrder().isEmpty()); i++) {
            Player.idle();
        }
        assertTrue(GameActivity.EVENTS.contains("pay onSuccess"));
        assertTrue(db.getAllPayOrder().isEmpty());
        assertFalse(shown("r2_pay_content_wv"));
    }

    @Test
    public void closingOnThePayPageReportsCancelAndDropsTheOrder() {
        Player.click("pay");
        placeOrder();
        Player.click("r2_title_close_img");
        List<String> events = GameActivity.EVENTS;
        // Only the last event is checked, because the login events are still in the list.
        assertEquals("pay onFail code=-3001 msg=USER CANCEL THE TASK", events.get(events.size() - 1));
        assertTrue(db.getAllPayOrder().isEmpty());
        assertFalse(shown("r2_pay_content_wv"));
    }

    @Test
    public void unknownProductShowsServerError() {
        // No product.no.such.product setting exists, so the server answers 301 before it looks at
        // the account.
        MrPayEntity pay = new MrPayEntity();
        pay.setProductid("no.such.product");
        // The callbacks are left empty because the test checks the toast, shown as "code : msg".
        CommonMrSdk.getInstance().pay(act, pay, new MrCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
            }

            @Override
            public void onFail(MrError error) {
            }
        });
        Player.idle();
        assertEquals("301 : 商品不存在", ShadowToast.getTextOfLatestToast());
        // The pay choices never appear when the product lookup fails.
        assertFalse(shown("r2_pay_ali_icon"));
    }
}
