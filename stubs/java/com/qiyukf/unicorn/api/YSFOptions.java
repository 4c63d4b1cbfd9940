// Stand-in for the Qiyu (Unicorn) chat SDK's options (not served by any registry): a plain
// stand-in.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
