// Stand-in for the Tencent YSDK pay listener (not served by any registry): a plain stand-in.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
