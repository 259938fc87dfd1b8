/*
 * Screen that only displays its lock layout, reports analytics sessions and sends back presses to
 * ExitActivity.
 */
package com.pelsavio.kidsprotection.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelsavio.kidsprotection.R;
import com.umeng.analytics.MobclickAgent;

public class TimeLockActivity extends Activity {
    @Override
    public void onBackPressed() {
        // Back does not close this screen; it opens ExitActivity instead, so leaving goes through
        // that screen.
        startActivity(new Intent(TimeLockActivity.this, ExitActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_lock);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
