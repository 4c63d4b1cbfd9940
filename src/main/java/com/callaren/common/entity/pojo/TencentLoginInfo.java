/*
 * Plain holder of YSDK login credentials with no checks; TencentLoginRequest copies every field
 * into a request parameter (openId to openid, payToken to pay_token, loginType to login_type, the
 * others under their own names).
 */
package com.callaren.common.entity.pojo;

/**
 * Credentials of a YSDK (QQ / WeChat) login, sent to the SDK server by the third-party login.
 */
public class TencentLoginInfo {
    // qq;wx
    private String loginType;
    /**
     * Every field starts null until its setter runs, and TencentLoginRequest sends whatever the
     * fields hold.
     */
    private String openId;
    private String payToken;
    private String pf;
    private String pfkey;
    private String openkey;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPayToken() {
        return payToken;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public String getPfkey() {
        return pfkey;
    }

    public void setPfkey(String pfkey) {
        this.pfkey = pfkey;
    }

    public String getOpenkey() {
        return openkey;
    }

    public void setOpenkey(String openkey) {
        this.openkey = openkey;
    }
}
