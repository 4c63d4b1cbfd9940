/*
 * Queues dialogs and shows them one at a time: addDialog only enqueues, and showDialogs shows the
 * head and then chains to the next one from that dialog's dismiss listener. Each dialog therefore
 * appears only after the previous one is closed.
 */
package com.callaren.sdk.handler;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 各个模块弹窗管理类
 *
 */

public class DialogManager {

    private static DialogManager SINGLETON = null;

    private Queue<Dialog> dialogQueue;

    private DialogManager() {
        dialogQueue = new LinkedList<>();
    }

    public static DialogManager getInstance() {
        if (SINGLETON == null) {
            synchronized (DialogManager.class) {
                if (SINGLETON == null) {
                    SINGLETON = new DialogManager();
                }
            }
        }
        return SINGLETON;
    }

    public boolean addDialog(Dialog dialog) {
        return dialogQueue.offer(dialog);
    }

    /**
     * Call this once to start the chain; with an empty queue it returns without showing anything.
     */
    public void showDialogs() {
        Dialog toShow = dialogQueue.poll();
        if (toShow != null) {
            toShow.show();
            toShow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showDialogs();
                }
            });
        }
    }

}
