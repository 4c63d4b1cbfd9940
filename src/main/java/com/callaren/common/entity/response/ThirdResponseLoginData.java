package com.callaren.common.entity.response;

import com.callaren.sdk.entity.response.ResponseLoginData;

/**
 * Third-party login answer: the SDK account of the openid and whether to prompt an account
 * upgrade ("1") or a phone bind ("2").
 */
public class ThirdResponseLoginData extends ResponseLoginData {

    public ThirdResponseLoginData(String raw) {
        super(raw);
    }

    public String getNeedUpBind() {
        // The value stays a string, so callers compare it with "1" or "2" as text.
        return optDataString("needUpBind");
    }
}
