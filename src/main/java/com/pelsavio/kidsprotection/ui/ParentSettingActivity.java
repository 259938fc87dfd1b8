/*
 * Parent menu that opens each settings screen from layout clicks and needs two back presses to
 * leave. It asks the update agent for recommendations when created, and pairs analytics session
 * calls with resume and pause.
 */
package com.pelsavio.kidsprotection.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.kidsprotection.MyApplication;
import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.util.AppSettings;
import com.pelsavio.updateagent.UpdateChecker;
import com.umeng.analytics.MobclickAgent;

public class ParentSettingActivity extends Activity {
    private Toast exitToast = null;
    private boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        // A second press since the last resume marks kids mode as closing and finishes the screen;
        // the first press only shows the reminder toast. There is no timeout, so the flag stays
        // set until onResume clears it.
        if (backPressedOnce) {
            MyApplication.setKidsModeClosing(true);
            finish();
        } else {
            backPressedOnce = true;
            if (exitToast == null) {
                // The toast is built once and reused, so onPause can cancel the same instance.
                exitToast = Toast.makeText(this, R.string.toast_press_back_again_to_exsit, Toast.LENGTH_SHORT);
            }
            exitToast.show();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateChecker.checkRecommend(this);
        setContentView(R.layout.activity_parent_settings);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.parent_setting);
    }

    /**
     * Routes taps from layout-declared click handlers, with each known id opening one screen. Kids
     * mode starts with CLEAR_TOP, so activities above an existing kids mode instance are removed.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_choose_app:
                startActivity(new Intent(ParentSettingActivity.this, ChooseAppsActivity.class));
                break;

            case R.id.layout_set_password:
                AppSettings.setPasswordChanged(true);
                startActivity(new Intent(ParentSettingActivity.this, InputPasswordActivity.class));
                break;

            case R.id.layout_time_control:
                startActivity(new Intent(ParentSettingActivity.this, MoreSettingsActivity.class));
                break;

            case R.id.layout_feedback:
                startActivity(new Intent(ParentSettingActivity.this, FeedBackActivity.class));
                break;

            case R.id.layout_recommend:
                startActivity(new Intent(ParentSettingActivity.this, RecommendActivity.class));
                break;

            case R.id.btn_enter_kid_mode:
                startActivity(new Intent(ParentSettingActivity.this, KidsModeActivity.class).addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (null != exitToast) {
            // Cancels a reminder that is still showing, so it does not linger over the next
            // screen.
            exitToast.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from another screen restarts the two-press count.
        backPressedOnce = false;
        MobclickAgent.onResume(this);
    }
}
