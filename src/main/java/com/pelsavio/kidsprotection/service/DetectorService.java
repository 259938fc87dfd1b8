/*
 * Background service that, when created, starts a task that follows the system log for activity
 * launches and, if a time limit is set, schedules a one-shot time lock. Each launch the task
 * reports goes through blockIfNotAllowed. That method opens BlockActivity over any package that is
 * not this app, not exempt and not in AppSettings' package list. Destroying the service ends the
 * log reader and lifts the time lock.
 */
package com.pelsavio.kidsprotection.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelsavio.kidsprotection.MyApplication;
import com.pelsavio.kidsprotection.ui.BlockActivity;
import com.pelsavio.kidsprotection.util.AppSettings;
import com.pelsavio.kidsprotection.util.ExemptPackages;

import java.util.Arrays;
import java.util.Timer;

public class DetectorService extends Service {
    private static final String TAG = DetectorService.class.getSimpleName();

    private Timer timer;
    private ForegroundWatcherTask watcherTask = new ForegroundWatcherTask(this);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        System.out.println("aaaaaa:" + TAG);
        super.onCreate();
        watcherTask.execute();

        // start timer if necessary
        int minutes = AppSettings.getTimeControl();
        if (minutes > 0) {
            timer = new Timer();
            // The delay is in milliseconds: a 30-minute limit gives 1000*60*30 = 1,800,000.
            timer.schedule(new TimeLockTask(this), 1000*60*minutes);
        }
    }

    @Override
    public void onDestroy() {
        watcherTask.cancel(true);
        if (watcherTask.process != null)
            watcherTask.process.destroy();
        if (timer != null) {
            timer.cancel();
            // The lock is cleared only when this instance scheduled a timer.
            MyApplication.setTimeLocked(false);
        }
        super.onDestroy();
    }

    final void blockIfNotAllowed(String pkgName, String className) {
        if (this.getPackageName().equals(pkgName))
            return;

        if (Arrays.asList(ExemptPackages.EXEMPT_PACKAGES).contains(pkgName))
            return;

        if (!AppSettings.getPackageNames().contains(pkgName)) {
            Intent i = new Intent(this, BlockActivity.class);
            // A service is not an activity, so starting an activity from it needs a new task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }
}
