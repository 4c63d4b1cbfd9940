// Stand-in for the Tencent YSDK recharge result (not served by any registry): a plain stand-in.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public static final int RET_SUCC = 0;
    public static final int RET_FAIL = 1;
    public static final int PAYSTATE_PAYSUCC = 0;
    public static final int PAYSTATE_PAYCANCEL = 1;

    public int ret;
    public int payState;
    public int flag;

    public PayRet(int ret, int payState, int flag) {
        this.ret = ret;
        this.payState = payState;
        this.flag = flag;
    }
}
