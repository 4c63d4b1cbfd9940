/*
 * Runs a task once on the main thread after a fixed delay in milliseconds.
 */
package com.callaren.sdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 延时在主线程执行任务
 */
public class MrTimer {
    public interface Task {
        void doTask();
    }

    private final long delay;
    private final Task task;

    public MrTimer(long delay, Task task) {
        this.delay = delay;
        this.task = task;
    }

    public void execute() {
        // Each execute posts a new Runnable, so calling it twice runs the task twice; nothing here
        // cancels a post.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                task.doTask();
            }
        }, delay);
    }
}
