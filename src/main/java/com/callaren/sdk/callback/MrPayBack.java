package com.callaren.sdk.callback;

/**
 * 支付结果回调（DataCacheHandler 持有）
 */
public interface MrPayBack {
}
