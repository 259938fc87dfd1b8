/*
 * Worker thread for IconLoader. It prepares a Looper, publishes a Handler bound to it and wakes
 * the waiting constructor, then runs posted icon tasks.
 */
package com.pelsavio.kidsprotection.ui;

import android.os.Handler;
import android.os.Looper;

final class LooperThread extends Thread {
    final IconLoader owner;

    LooperThread(IconLoader owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            Looper.prepare();
            synchronized (owner) {
                owner.workerHandler = new Handler();
                owner.notifyAll();
            }
            Looper.loop();
        } catch (Throwable t) {
        }
    }
}
