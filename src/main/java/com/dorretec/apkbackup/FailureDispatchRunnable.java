package com.dorretec.apkbackup;

import com.google.android.gms.tasks.Task;

/**
 * Runs on the executor and checks the parent's listener again under the parent's lock before
 * handing it the task's exception.
 */
final class FailureDispatchRunnable implements Runnable {
    private final Task task;
    private final ExecutorFailureListener parent;

    FailureDispatchRunnable(ExecutorFailureListener executorFailureListener, Task task) {
        this.parent = executorFailureListener;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized(parent.lock) {
            if(parent.failureListener != null) {
                parent.failureListener.onFailure(task.getException());
            }
        }
    }
}
