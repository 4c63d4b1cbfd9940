// Stand-in for the Tencent YSDK login result (not served by any registry): a plain stand-in.
// ret/flag 0 = success; an empty record has ret 1 and flag 3100 (not logged in).
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int ret = 1;
    public int flag = 3100;
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    private String accessToken = "";
    private String payToken = "";

    public UserLoginRet() {
    }

    public UserLoginRet(int platform, String openId, String accessToken, String payToken, String pf, String pfKey) {
        this.ret = 0;
        this.flag = 0;
        this.platform = platform;
        this.open_id = openId;
        this.accessToken = accessToken;
        this.payToken = payToken;
        this.pf = pf;
        this.pf_key = pfKey;
    }

    public void copyFrom(UserLoginRet o) {
        ret = o.ret;
        flag = o.flag;
        platform = o.platform;
        open_id = o.open_id;
        pf = o.pf;
        pf_key = o.pf_key;
        accessToken = o.accessToken;
        payToken = o.payToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }
}
