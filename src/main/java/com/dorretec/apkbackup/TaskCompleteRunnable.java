/*
 * Calls the holder's listener onEvent while holding the holder's lock, and does nothing if the
 * listener has been set to null.
 */
package com.dorretec.apkbackup;

final class TaskCompleteRunnable implements Runnable {
    private final ListenerHolder holder;

    TaskCompleteRunnable(ListenerHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        synchronized(this.holder.lock) {
            if(this.holder.listener != null) {
                this.holder.listener.onEvent();
            }
        }
    }
}
