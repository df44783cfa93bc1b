/*
 * Callback with a single method that receives a Task carrying a TResult result.
 */
package com.dorretec.apkbackup;

import com.google.android.gms.tasks.Task;

interface SuccessListener<TResult> {
    void onSuccess(Task<TResult> task);
}
