/*
 * Tests the rules that the SDK's requests and answers depend on. A find-password request's
 * parameters are decoded to check how the password is hashed and how the whole body is signed.
 * RegExpUtil's phone, password and identity-card patterns are checked at their length edges. A
 * login model fed a body that is not JSON must fail with code -1 and never report success.
 */
package com.callaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.FindPasswordRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.login.LoginModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.view.MrBaseView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** Rules every request and answer rests on: signing, input formats, a body that is not JSON. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /**
     * Hashes the UTF-8 bytes. The digest is read as a positive BigInteger and printed with %032x,
     * so it is always 32 lowercase hex characters with leading zeros kept.
     */
    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void requestParamsAreSignedBase64JsonWithEncodedPassword() throws Exception {
        String params = new FindPasswordRequest(RuntimeEnvironment.getApplication(),
                "13812345678", "newPass_1", "4321").getRequestParams();
        // Parameters are "data=" followed by the URL-encoded Base64 of a JSON object; substring(5)
        // drops the "data=" prefix before decoding.
        assertTrue(params.startsWith("data="));
        JSONObject json = new JSONObject(new String(Base64.getDecoder().decode(
                URLDecoder.decode(params.substring(5), "UTF-8")), "UTF-8"));

        // The password is sent as the MD5 of the plain password with the password key appended
        // after it.
        assertEquals(md5("newPass_1YOUR_PASSWORD_KEY"), json.getString("password"));
        assertEquals("13812345678", json.getString("phone"));
        assertEquals("1001", json.getString("gameid")); // meta-data numbers come through as written
        assertEquals("mrgame", json.getString("platform"));

        // Signing rule: take every key except "sign", sort the keys, join their values in that
        // order with no separator, append the sign key and hash with MD5. For example, with {b:2,
        // a:1} the text that gets hashed is "12" followed by the key.
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!"sign".equals(k)) keys.add(k);
        }
        Collections.sort(keys);
        StringBuilder values = new StringBuilder();
        for (String k : keys) values.append(json.get(k));
        assertEquals(md5(values + "YOUR_SIGN_KEY"), json.getString("sign"));
    }

    @Test
    public void inputFormatRules() {
        // A phone number must have exactly 11 digits: ten and twelve digits both fail, and "120…"
        // fails on its second digit.
        assertTrue(RegExpUtil.matchPhonenumber("13012345678"));
        for (String bad : new String[]{"12012345678", "1301234567", "130123456789"}) {
            assertFalse(bad, RegExpUtil.matchPhonenumber(bad));
        }
        // Passwords must be 6 to 20 characters long: "ab123" has 5 and the longer sample has 21,
        // so both fail. Underscores are accepted, and a space is not.
        assertTrue(RegExpUtil.matchPwd("abc123") && RegExpUtil.matchPwd("A_b_C_1234567890abcd"));
        for (String bad : new String[]{"ab123", "A_b_C_1234567890abcde", "abc 123"}) {
            assertFalse(bad, RegExpUtil.matchPwd(bad));
        }
        // An 18-digit card number passes; letters in the last two places or a letter at the start
        // fail.
        assertTrue(RegExpUtil.matchIdentityCardNum("110101199003071234"));
        for (String bad : new String[]{"1101011990030712XX", "X10101199003071234"}) {
            assertFalse(bad, RegExpUtil.matchIdentityCardNum(bad));
        }
    }

    @Test
    public void nonJsonBodyFailsTheModelWithCodeMinusOne() {
        // A one-element array, so that the anonymous presenter can hand back the error it
        // receives.
        final MrError[] failed = new MrError[1];
        MrBasePresent present = new MrBasePresent() {
            public void attachView(MrBaseView view) {}
            public void detachView(MrBaseView view) {}
            public void cancelTask(int taskId) {}
            public boolean isViewAttached() { return false; }
            // Any success fails the test and shows the raw body in the message.
            public void onModelSuccess(ResponseData data) { throw new AssertionError(data.getRawResponse()); }
            public void onModelFail(MrError error) { failed[0] = error; }
        };
        // An instance initializer in an anonymous subclass calls handleResponse from inside
        // LoginModel's own type, with an HTML error page as the body.
        new LoginModel(RuntimeEnvironment.getApplication(), present, null) {
            { handleResponse("<html>502 Bad Gateway</html>"); }
        };
        assertEquals(-1, failed[0].getCode());
    }
}
