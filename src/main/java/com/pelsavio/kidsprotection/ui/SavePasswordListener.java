/*
 * Saves the typed password as the main key when it has exactly four characters; otherwise it shows
 * the wrong-password toast. In change-password mode it also clears that flag and opens the parent
 * settings screen.
 */
package com.pelsavio.kidsprotection.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.util.AppSettings;

final class SavePasswordListener implements View.OnClickListener {
    final InputPasswordActivity activity;

    SavePasswordListener(InputPasswordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.enteredPassword.length() != 4) {
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.wrong_passwod),
                    Toast.LENGTH_SHORT).show();
        } else {
            AppSettings.setMainKey(activity.enteredPassword);
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.password_reserved),
                    Toast.LENGTH_SHORT).show();
            // change password
            if (AppSettings.isChangePassword()) {
                // The flag is reset before leaving, so the next save outside change mode just
                // shows the toast.
                AppSettings.setPasswordChanged(false);
                Intent intent = new Intent(activity,
                        ParentSettingActivity.class);
                activity.startActivity(intent);
                // finish removes this screen, so going back from the settings screen does not
                // return here.
                activity.finish();
            }
        }
    }
}
