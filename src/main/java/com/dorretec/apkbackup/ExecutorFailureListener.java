/*
 * Forwards a task's failure to an OnFailureListener on a given executor through
 * FailureDispatchRunnable. Only tasks that finished neither successfully nor cancelled are
 * dispatched. The lock guards failureListener, and once that field is null, completions are
 * dropped.
 */
package com.dorretec.apkbackup;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

final class ExecutorFailureListener<TResult> implements OnCompleteListener<TResult> {
    private final Executor executor;
    final Object lock = new Object();
    @GuardedBy("lock")
    OnFailureListener failureListener;

    public ExecutorFailureListener(Executor executor, OnFailureListener failureListener) {
        this.executor = executor;
        this.failureListener = failureListener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // Cancelled tasks are not treated as failures here, so neither they nor successful tasks
        // reach the executor.
        if(!task.isSuccessful() && !task.isCanceled()) {
            synchronized(this.lock) {
                if(this.failureListener == null) {
                    return;
                }
            }

            this.executor.execute(new FailureDispatchRunnable(this, task));
        }

    }
}
