// Stand-in for the Qiyu (Unicorn) chat SDK's notification config (not served by any registry):
// a plain stand-in.
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
}
