/*
 * Runs background work through an AsyncTask while taking the work and the result handling from two
 * separate callbacks. doInBackground calls the run callback on the worker thread, and
 * onPostExecute passes its result to the result callback.
 */
package com.callaren.sdk.utils.async;

import android.os.AsyncTask;

/**
 * 类描述：通用异步操作类
 */

public class CustomAsyncTask<P,R> extends AsyncTask<P, Void, R> {
    private AsyncTaskRun<P, R>_taskRun;
    private AsyncTaskResult<R> _taskResult;

    public CustomAsyncTask(AsyncTaskRun<P, R> taskRun, AsyncTaskResult<R> taskResult){
        _taskRun = taskRun;
        _taskResult = taskResult;
    }

    @Override
    protected R doInBackground(P... params) {
        if(_taskRun == null)
        {
            // With no run callback the task yields null, and onPostExecute still passes that null
            // on.
            return null;
        }

        return _taskRun.doInBackground(params);
    }

    @Override
    protected void onPostExecute(R result){
        if(_taskResult != null){
            _taskResult.onPostExecute(result);
        }
    }
}
