package com.pelsavio.kidsprotection.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelsavio.kidsprotection.R;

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
        shouldLaunchKidsMode = true;

        // launch kid's mode
        Intent intent = new Intent(this, KidsModeActivity.class);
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
        com.umeng.a.a.a(this);

        if (shouldLaunchKidsMode) {
            timer.cancel();
            launchKidsMode();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.a.b(this);
    }
}
