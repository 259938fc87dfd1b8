/*
 * Screen shown over a package that is not allowed. It schedules a BlockTimerTask three seconds
 * after creation. Once launchKidsMode has run, every later pause cancels that timer and brings
 * KidsModeActivity forward again.
 */
package com.pelsavio.kidsprotection.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelsavio.kidsprotection.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class BlockActivity extends Activity {
    private Timer timer;
    private boolean shouldLaunchKidsMode;

    public BlockActivity() {
        super();
        timer = new Timer();
        shouldLaunchKidsMode = false;
    }

    final void launchKidsMode() {
        // The flag stays true, so each later onPause relaunches kids mode.
        shouldLaunchKidsMode = true;

        // launch kid's mode
        Intent intent = new Intent(this, KidsModeActivity.class);
        // If KidsModeActivity is already in the task, the activities above it are finished and it
        // comes to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_block);

        // run BlockTimerTask 3 seconds later
        timer.schedule(new BlockTimerTask(this), 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        if (shouldLaunchKidsMode) {
            // Timer.cancel discards the pending task, so it cannot run after this screen has been
            // left.
            timer.cancel();
            launchKidsMode();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
