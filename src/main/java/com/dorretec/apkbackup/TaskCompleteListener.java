package com.dorretec.apkbackup;

import com.google.android.gms.tasks.Task;

interface TaskCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
