// Stand-in for the Qiyu (Unicorn) chat SDK's user info (not served by any registry): a plain
// stand-in.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
