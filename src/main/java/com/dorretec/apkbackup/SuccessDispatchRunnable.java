/*
 * Runs on the executor for ExecutorSuccessListener. It rechecks the parent's listener under its
 * lock, since the listener may be cleared after dispatch, and calls it while holding that lock.
 */
package com.dorretec.apkbackup;

import com.google.android.gms.tasks.Task;

final class SuccessDispatchRunnable implements Runnable {
    private final Task task;
    private final ExecutorSuccessListener parent;

    SuccessDispatchRunnable(ExecutorSuccessListener executorSuccessListener, Task task) {
        this.parent = executorSuccessListener;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized(parent.lock) {
            if(parent.successListener != null) {
                parent.successListener.onSuccess(task);
            }
        }
    }
}
