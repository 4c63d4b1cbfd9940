/*
 * Adds the recharge amount and the same credentials TencentLoginInfo holds to the inherited cno,
 * so one object carries the order number, the amount and what the server needs to check the YSDK
 * login. The names differ from TencentLoginInfo (openid vs openId, openKey vs openkey), so copying
 * between the two must map each field by hand.
 */
package com.callaren.common.entity.pojo;

/**
 * YSDK recharge result with the login credentials the server needs to verify it.
 */
public class TencentPayInfo extends ThirdPayInfo {
    /**
     * An int, so it reads 0 when setAmt was never called.
     */
    private int amt;
    private String openid;
    private String openKey;
    private String payToken;
    private String pf;
    private String pfkey;
    private String loginType;

    public int getAmt() {
        return amt;
    }

    public void setAmt(int amt) {
        this.amt = amt;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getOpenKey() {
        return openKey;
    }

    public void setOpenKey(String openKey) {
        this.openKey = openKey;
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

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
