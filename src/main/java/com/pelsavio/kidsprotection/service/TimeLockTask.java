/*
 * Timer job that runs when the time limit expires. It sets the global time-lock flag, then opens
 * TimeLockActivity from the service in a new task; KidsModeActivity and ExitActivity read that
 * flag.
 */
package com.pelsavio.kidsprotection.service;

import android.content.Intent;

import com.pelsavio.kidsprotection.MyApplication;
import com.pelsavio.kidsprotection.ui.TimeLockActivity;

import java.util.TimerTask;

final class TimeLockTask extends TimerTask {
    final DetectorService service;
    TimeLockTask(DetectorService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Set before the activity starts, so any screen that resumes afterwards already sees the
        // lock.
        MyApplication.setTimeLocked(true);

        Intent intent = new Intent(service, TimeLockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }
}
