/*
 * Hands each completed task to a SuccessListener on a given executor through
 * SuccessDispatchRunnable, with the lock guarding the listener field. Unlike the failure variant,
 * it checks nothing about the task's outcome before dispatching.
 */
package com.dorretec.apkbackup;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

final class ExecutorSuccessListener<TResult> implements OnCompleteListener<TResult> {
    private final Executor executor;
    final Object lock = new Object();
    @GuardedBy("lock")
    SuccessListener<TResult> successListener;

    public ExecutorSuccessListener(Executor executor, SuccessListener<TResult> successListener) {
        this.executor = executor;
        this.successListener = successListener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // Only the null check holds the lock. The runnable checks again under the same lock when
        // it runs.
        synchronized(this.lock) {
            if(this.successListener == null) {
                return;
            }
        }

        this.executor.execute(new SuccessDispatchRunnable(this, task));
    }
}
