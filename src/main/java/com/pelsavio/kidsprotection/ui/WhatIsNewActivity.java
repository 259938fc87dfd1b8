/*
 * Welcome screen shown briefly before app selection. On first creation it asks the launcher for a
 * kids mode shortcut and records that it did. A timer then hands off after three seconds unless
 * the screen is destroyed first.
 */
package com.pelsavio.kidsprotection.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.pelsavio.kidsprotection.MyApplication;
import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.util.AppSettings;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class WhatIsNewActivity extends Activity {
    private Timer timer;

    @Override
    public void onBackPressed() {
        // Leaving with back marks kids mode as closing before the normal back handling finishes
        // this screen.
        MyApplication.setKidsModeClosing(true);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before anything else, so onDestroy has a timer to cancel.
        timer = new Timer();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_is_new);

        // if has not created shortcut, create shortcut
        if (!AppSettings.hasCreatedShortcut()) {
            // create shortcut
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // shortcut name
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.getString(R.string.app_name));
            // A false duplicate extra asks the launcher not to add a second icon with the same
            // name.
            shortcutIntent.putExtra("duplicate", false);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The target is built from the package name, so a package p gives
            // p.ui.KidsModeActivity and the shortcut opens kids mode directly.
            ComponentName cn = new ComponentName(this.getPackageName(), this.getPackageName() +
                    ".ui.KidsModeActivity");
            intent.setComponent(cn);
            // start up activity
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
            sendBroadcast(shortcutIntent);
            // Recorded right after the broadcast, so later visits skip it; nothing here confirms
            // the launcher accepted it.
            AppSettings.setHasCreatedShortcut(true);
        }

        // continue after three seconds
        timer.schedule(new WhatIsNewTimerTask(this), 3000);
    }

    /**
     * Marks the welcome as read, opens app selection and finishes this screen, so back does not
     * return to it.
     */
    final void openChooseApps() {
        AppSettings.setHasReadWhatIsNew(true);
        Intent intent = new Intent(WhatIsNewActivity.this, ChooseAppsActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a screen left within three seconds opens nothing, and the timer's thread ends
        timer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on each resume, so the read flag ends up true only if openChooseApps ran after
        // the last resume.
        AppSettings.setHasReadWhatIsNew(false);
        MobclickAgent.onResume(this);
    }
}
