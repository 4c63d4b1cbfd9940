package com.callaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.callaren.sdk.entity.request.FindPasswordRequest;
import com.callaren.sdk.utils.RegExpUtil;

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

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void requestParamsAreSignedBase64JsonWithEncodedPassword() throws Exception {
        String params = new FindPasswordRequest(RuntimeEnvironment.getApplication(),
                "13812345678", "newPass_1", "4321").getRequestParams();
        assertTrue(params.startsWith("data="));
        String raw = new String(Base64.getDecoder().decode(
                URLDecoder.decode(params.substring(5), "UTF-8")), "UTF-8");
        JSONObject json = new JSONObject(raw);

        assertEquals(md5("newPass_1YOUR_PASSWORD_KEY"), json.getString("password"));
        assertEquals("13812345678", json.getString("phone"));
        // meta-data numbers come through as written
        assertEquals("1001", json.getString("gameid"));
        assertEquals("mrgame", json.getString("platform"));

        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!"sign".equals(k)) keys.add(k);
        }
        Collections.sort(keys);
        StringBuilder values = new StringBuilder();
        for (String k : keys) values.append(String.valueOf(json.get(k)));
        assertEquals(md5(values + "YOUR_SIGN_KEY"), json.getString("sign"));
    }

    @Test
    public void inputFormatRules() {
        for (String ok : new String[]{"13012345678", "19987654321"}) {
            assertTrue(ok, RegExpUtil.matchPhonenumber(ok));
        }
        for (String bad : new String[]{"12012345678", "1301234567", "130123456789", "1301234567a", "", null}) {
            assertFalse(bad, RegExpUtil.matchPhonenumber(bad));
        }

        for (String ok : new String[]{"abc123", "A_b_C_1234567890abcd"}) {
            assertTrue(ok, RegExpUtil.matchPwd(ok));
        }
        for (String bad : new String[]{"ab123", "A_b_C_1234567890abcde", "abc 123", "密码123456", null}) {
            assertFalse(bad, RegExpUtil.matchPwd(bad));
        }

        for (String ok : new String[]{"110101199003071234", "11010119900307123X", "11010119900307123x"}) {
            assertTrue(ok, RegExpUtil.matchIdentityCardNum(ok));
        }
        for (String bad : new String[]{"11010119900307123", "1101011990030712345", "1101011990030712XX", "X10101199003071234"}) {
            assertFalse(bad, RegExpUtil.matchIdentityCardNum(bad));
        }
    }
}
