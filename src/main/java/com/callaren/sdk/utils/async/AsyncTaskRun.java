/*
 * Unit of work that takes varargs parameters of type P and returns one R.
 */
package com.callaren.sdk.utils.async;

/**
 * 后台执行的任务
 */
public interface AsyncTaskRun<P, R> {
    R doInBackground(P... params);
}
