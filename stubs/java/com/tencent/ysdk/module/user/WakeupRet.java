// Stand-in for the Tencent YSDK wake-up result (not served by any registry): a plain stand-in.
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
