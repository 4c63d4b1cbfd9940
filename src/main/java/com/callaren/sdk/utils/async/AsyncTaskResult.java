/*
 * Single-method callback that is handed a task's result of type R.
 */
package com.callaren.sdk.utils.async;

/**
 * 主线程接收任务结果
 */
public interface AsyncTaskResult<R> {
    void onPostExecute(R result);
}
