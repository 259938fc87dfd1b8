/*
 * Reacts to the time-limit radio group of the settings screen. The three fixed buttons store 15,
 * 30 or 60 minutes in AppSettings and log an analytics event. rb1 opens a dialog for custom
 * minutes, and its confirm and cancel handlers share this listener's timeLimit and the activity's
 * fields. The flag visible decides whether rb1 opens the dialog or restores the button recorded in
 * timeRadioIndex. Any other id, including ones set from code, stores 0.
 */
package com.pelsavio.kidsprotection.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.util.AppSettings;
import com.umeng.analytics.MobclickAgent;

final class TimeRadioListener implements RadioGroup.OnCheckedChangeListener {
    final MoreSettingsActivity activity;
    /**
     * The limit is read once at construction. Only CancelTimeDialogListener reads it, to pick the
     * button to restore.
     */
    int timeLimit = 0;

    TimeRadioListener(MoreSettingsActivity activity) {
        this.activity = activity;
        timeLimit = AppSettings.getTimeControl();
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {
        case R.id.rb4:
            activity.timeCaptionView.setText(activity.getResources()
                    .getString(R.string.time_set));
            // Fixed choices hide the custom value line that ConfirmTimeDialogListener shows.
            activity.timeValueView.setVisibility(View.INVISIBLE);
            activity.timeControlMinutes = 60;
            AppSettings.setTimeControl(activity.timeControlMinutes);
            MobclickAgent.onEvent(activity, "TimeControl");
            break;

        case R.id.rb3:
            activity.timeCaptionView.setText(activity.getResources()
                    .getString(R.string.time_set));
            activity.timeValueView.setVisibility(View.INVISIBLE);
            activity.timeControlMinutes = 30;
            AppSettings.setTimeControl(activity.timeControlMinutes);
            MobclickAgent.onEvent(activity, "TimeControl");
            break;

        case R.id.rb2:
            activity.timeCaptionView.setText(activity.getResources()
                    .getString(R.string.time_set));
            activity.timeValueView.setVisibility(View.INVISIBLE);
            activity.timeControlMinutes = 15;
            AppSettings.setTimeControl(activity.timeControlMinutes);
            MobclickAgent.onEvent(activity, "TimeControl");
            break;

        case R.id.rb1:
            // A fresh EditText is made for each dialog and kept on the activity so the confirm
            // handler can read its text.
            if (activity.visible) {
                activity.timeInput = new EditText(
                        MoreSettingsActivity.activeInstance);
                new AlertDialog.Builder(MoreSettingsActivity.activeInstance)
                        .setTitle(
                                activity.getResources().getString(
                                        R.string.title_input_time_you_set))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setView(activity.timeInput)
                        .setPositiveButton(
                                activity.getResources().getString(
                                        R.string.ensure_button),
                                new ConfirmTimeDialogListener(this))
                        .setNegativeButton(
                                activity.getResources().getString(
                                        R.string.cancel),
                                new CancelTimeDialogListener(this)).show();

                activity.visible = true;
            } else {
                // The restore branch sets visible back so the next rb1 opens the dialog. It then
                // reselects the button for the index, which reenters this method, e.g. index 2
                // checks rb3 and stores 30.
                if (activity.timeRadioIndex == 1) {
                    activity.visible = true;
                    activity.timeRadioGroup.check(R.id.rb2);

                } else if (activity.timeRadioIndex == 2) {
                    activity.visible = true;
                    activity.timeRadioGroup.check(R.id.rb3);
                } else if (activity.timeRadioIndex == 3) {
                    activity.visible = true;
                    activity.timeRadioGroup.check(R.id.rb4);
                } else if (activity.timeRadioIndex == 4) {
                    activity.visible = true;
                    activity.timeRadioGroup.check(R.id.rb4);
                } else if (activity.timeRadioIndex == 0) {
                    activity.visible = true;
                    // check(0) runs the default case, which stores 0, so lastValue is stored after it
                    activity.timeRadioGroup.check(0);
                    AppSettings.setTimeControl(activity.lastValue);
                } else {
                    // Other index values leave the selection on rb1 without opening the dialog.
                    activity.visible = true;
                }
            }
            break;

        // Reached by ids with no case, such as the 0 and -1 passed to check elsewhere, so each
        // such call stores 0.
        default:
            activity.timeControlMinutes = 0;
            AppSettings.setTimeControl(activity.timeControlMinutes);
            break;
        }
    }
}
