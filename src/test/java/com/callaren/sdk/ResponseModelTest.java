package com.callaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.model.login.LoginModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.view.MrBaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResponseModelTest {
    /** Records what a model hands to its presenter. */
    static class Recorder implements MrBasePresent {
        ResponseData data;
        MrError error;
        public void attachView(MrBaseView view) {}
        public void detachView(MrBaseView view) {}
        public void cancelTask(int taskId) {}
        public boolean isViewAttached() { return false; }
        public void onModelSuccess(ResponseData data) { this.data = data; }
        public void onModelFail(MrError error) { this.error = error; }
    }

    /** Feeds a server body to the login model the way onPostExecute does. */
    private Recorder login(String body) {
        Context ctx = RuntimeEnvironment.getApplication();
        Recorder present = new Recorder();
        new LoginModel(ctx, present, null) {
            void feed(String s) { handleResponse(s); }
        }.feed(body);
        return present;
    }

    @Test
    public void emptyOrNonJsonBodyHasCodeMinusOne() {
        assertEquals(-1, new ResponseData("").getCode());
        assertEquals(-1, new ResponseData(null).getCode());
        assertEquals(-1, new ResponseData("<html>502 Bad Gateway</html>").getCode());
    }

    @Test
    public void serverErrorAndEmptyBodyReachPresenterAsMrError() {
        Recorder wrongPwd = login("{\"code\":107,\"msg\":\"密码错误\"}");
        assertNull(wrongPwd.data);
        assertEquals(107, wrongPwd.error.getCode());
        assertEquals("密码错误", wrongPwd.error.getMsg());

        assertSame(MrConstants.NULL_ERROR, login("").error);
    }

    @Test
    public void loginSuccessGivesAccountAndSavesBothTokens() {
        Context ctx = RuntimeEnvironment.getApplication();
        Recorder ok = login("{\"code\":0,\"msg\":\"ok\",\"data\":{\"uid\":\"10001\",\"username\":\"player1\","
                + "\"phone\":null,\"token\":\"acc-1\",\"loginToken\":\"lt-1\"}}");
        ResponseLoginData data = (ResponseLoginData) ok.data;
        assertEquals("10001", data.getUid());
        assertEquals("", data.getPhone());
        assertEquals("acc-1", MrLoginTokenUtil.getToken(ctx));
        assertEquals("lt-1", MrLoginTokenUtil.getLoginToken(ctx));
    }
}
