package com.dorretec.apkbackup;

/**
 * The lock and the listener that TaskCompleteRunnable calls.
 */
final class ListenerHolder {
    interface Listener {
        void onEvent();
    }

    final Object lock = new Object();
    Listener listener;
}
