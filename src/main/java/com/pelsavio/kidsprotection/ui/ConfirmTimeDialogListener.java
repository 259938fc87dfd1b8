/*
 * Confirm handler of the custom-time dialog. Empty or non-numeric text shows a toast and restores
 * the saved limit. A valid number is stored as the time limit and shown under the parents-set
 * caption.
 */
package com.pelsavio.kidsprotection.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.util.AppSettings;

final class ConfirmTimeDialogListener implements
        DialogInterface.OnClickListener {
    final TimeRadioListener owner;

    ConfirmTimeDialogListener(TimeRadioListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.activity.pendingLabel = owner.activity.timeInput.getText()
                .toString();

        // For empty input, check(0) runs TimeRadioListener's default case, which stores 0, so
        // savedTimeLimit is stored after it.
        if (owner.activity.pendingLabel.length() == 0) {
            Toast.makeText(
                    MoreSettingsActivity.activeInstance,
                    owner.activity.getResources().getString(
                            R.string.please_input_time), Toast.LENGTH_SHORT)
                    .show();
            owner.activity.timeRadioGroup.check(0);
            AppSettings.setTimeControl(owner.activity.savedTimeLimit);
        } else if (owner.activity.pendingLabel.length() != 0
                && !owner.activity.pendingLabel.matches("^\\d*[1-9]\\d*$")) {
            Toast.makeText(
                    MoreSettingsActivity.activeInstance,
                    owner.activity.getResources().getString(
                            R.string.please_input_number),
                    Toast.LENGTH_SHORT).show();
            owner.activity.timeRadioGroup.check(0);
            AppSettings.setTimeControl(owner.activity.savedTimeLimit);
        }
        if (owner.activity.pendingLabel.length() != 0
                && owner.activity.pendingLabel.matches("^\\d*[1-9]\\d*$")) {
            // lastValue is also what TimeRadioListener restores when rb1 is reselected with index
            // 0.
            owner.activity.lastValue = Integer
                    .parseInt(owner.activity.pendingLabel);
            AppSettings.setTimeControl(owner.activity.lastValue);
            owner.activity.timeCaptionView.setText(owner.activity
                    .getResources().getString(R.string.time_parents_set));
            owner.activity.timeValueView.setVisibility(View.VISIBLE);
            // For example, 45 shows as 45 followed by the minute string.
            owner.activity.timeValueView.setText(owner.activity.lastValue
                    + owner.activity.getResources().getString(R.string.minute));
        }
    }
}
