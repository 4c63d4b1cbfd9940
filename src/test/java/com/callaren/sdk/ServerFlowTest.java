package com.callaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.GuestLoginRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.present.login.AutoLoginPresent;
import com.callaren.sdk.present.login2.AccountLoginPresent;
import com.callaren.sdk.present.login2.QuickLoginPresent;
import com.callaren.sdk.utils.HttpUtils;
import com.callaren.sdk.view.MrBaseView;
import com.callaren.stubserver.SdkServerStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.net.URLEncoder;

/** First-commit presenters and requests against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerFlowTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The view a presenter reports to. */
    static class View implements MrBaseView {
        ResponseData data;
        MrError error;
        public void onPresentSuccess(int type, ResponseData data) { this.data = data; }
        public void onPresentError(int type, MrError error) { this.error = error; }
        public void showLoading() {}
        public void dismissLoading() {}

        /** The presenter's AsyncTask runs on a real thread and posts its result to the main looper. */
        View await() throws InterruptedException {
            for (int i = 0; i < 200 && data == null && error == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no answer", data != null || error != null);
            return this;
        }
    }

    private View attach(MrBasePresent present) {
        View view = new View();
        present.attachView(view);
        return view;
    }

    @Before
    public void setUp() {
        SdkServerStub.start();
        SdkServerStub.reset();
    }

    @After
    public void tearDown() {
        SdkServerStub.stop();
    }

    @Test
    public void guestLoginOfOneDeviceGivesOneUid() throws Exception {
        String[] uids = new String[2];
        for (int i = 0; i < 2; i++) {
            AutoLoginPresent present = new AutoLoginPresent(ctx);
            View view = attach(present);
            present.load();
            uids[i] = ((ResponseLoginData) view.await().data).getUid();
        }
        assertFalse(uids[0].isEmpty());
        assertEquals(uids[0], uids[1]);
    }

    @Test
    public void wrongPasswordGivesCode107() throws Exception {
        AccountLoginPresent register = new AccountLoginPresent(ctx);
        View registered = attach(register);
        register.login("player_s", "secret1");
        String uid = ((ResponseLoginData) registered.await().data).getUid();

        QuickLoginPresent login = new QuickLoginPresent(ctx);
        View wrong = attach(login);
        login.login("player_s", "secret2");
        assertEquals(107, wrong.await().error.getCode());

        login = new QuickLoginPresent(ctx);
        View right = attach(login);
        login.login("player_s", "secret1");
        assertEquals(uid, ((ResponseLoginData) right.await().data).getUid());
    }

    @Test
    public void requestWithBadSignIsRefused() throws Exception {
        GuestLoginRequest tampered = new GuestLoginRequest(ctx) {
            @Override
            public String getRequestParams() {
                try { // change a signed field after signing
                    String data = URLDecoder.decode(super.getRequestParams().substring(5), "utf-8");
                    JSONObject json = new JSONObject(new String(Base64.decode(data, Base64.NO_WRAP), "utf-8"));
                    json.put("openid", "another-device");
                    return "data=" + URLEncoder.encode(Base64.encodeToString(json.toString().getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        assertEquals(100, new ResponseData(HttpUtils.sendRequest(tampered)).getCode());
        ResponseLoginData guest = new ResponseLoginData(HttpUtils.sendRequest(new GuestLoginRequest(ctx)));
        assertEquals(0, guest.getCode());
        assertFalse(guest.getUid().isEmpty());
    }
}
