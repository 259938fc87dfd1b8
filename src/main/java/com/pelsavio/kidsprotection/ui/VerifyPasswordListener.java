package com.pelsavio.kidsprotection.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.util.AppSettings;

final class VerifyPasswordListener implements View.OnClickListener {
    final InputPasswordActivity activity;

    VerifyPasswordListener(InputPasswordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // check password
        // Exact string match against the stored key; a mismatch leaves the boxes and
        // enteredPassword as typed.
        if (activity.enteredPassword.equals(AppSettings.getMainKey())) {
            // go to the setting page if success
            Intent intent = new Intent(activity,
                    ParentSettingActivity.class);
            activity.startActivity(intent);
            // finish() drops the password screen, so Back from settings does not return to it.
            activity.finish();
        } else {
            // show a message if failed
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.wrong_passwod),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
