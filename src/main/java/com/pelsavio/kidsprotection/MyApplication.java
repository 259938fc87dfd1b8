/*
 * Initializes AppSettings once per process and holds two process-wide flags in static fields: the
 * kids-mode-closing flag, which ExitActivity raises and KidsModeActivity clears, and the time-lock
 * flag.
 */
package com.pelsavio.kidsprotection;

import android.app.Application;

import com.pelsavio.kidsprotection.util.AppSettings;

public class MyApplication extends Application {
    private static boolean kidsModeClosing = false;
    private static boolean timeLocked = false;

    public static void setKidsModeClosing(boolean closing) { kidsModeClosing = closing; }
    public static boolean isKidsModeClosing() { return kidsModeClosing; }
    public static void setTimeLocked(boolean timeLocked) { MyApplication.timeLocked = timeLocked; }
    public static boolean isTimeLocked() { return timeLocked; }

    @Override
    public void onCreate() {
        super.onCreate();
        AppSettings.init(this);
    }
}
