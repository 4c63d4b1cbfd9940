// Stand-in for the Qiyu (Unicorn) chat SDK's request callback (not served by any registry): a
// plain stand-in.
package com.qiyukf.unicorn.api;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
