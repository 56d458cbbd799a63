/*
 * Runs a background thread with its own message loop and lets other threads queue runnables onto
 * it, either at once or after a delay in milliseconds. The constructor starts the thread. run
 * creates the Handler under a shared lock and then notifies, while postWithDelay waits on that
 * lock until the Handler exists.
 */
package com.ellezo.salt.classes;

import android.os.Handler;
import android.os.Looper;

/**
 * A thread with its own Looper and Handler
 */

public class DispatchQueue extends Thread {
    private final Object lock = new Object();

    public volatile Handler handler = null;

    public DispatchQueue(final String name) {
        setName(name);
        start();
    }

    public void post(Runnable runnable) {
        postWithDelay(runnable, 0);
    }

    public void postWithDelay(Runnable runnable, int delay) {
        if (handler == null) {
            synchronized (lock) {
                // Checks again inside the lock because run may have created the handler and
                // notified before this thread got the lock; without the check the caller would
                // wait for a notify that already happened.
                if (handler == null) {
                    try {
                        lock.wait();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }

        if (handler != null) {
            if (delay <= 0) {
                handler.post(runnable);
            } else {
                handler.postDelayed(runnable, delay);
            }
        }
    }

    @Override
    public void run() {
        // Looper.prepare must come first because the no-argument Handler binds to the current
        // thread's Looper.
        Looper.prepare();
        synchronized (lock) {
            handler = new Handler();
            lock.notify();
        }

        Looper.loop();
    }
}
