/*
 * Cancel handler of the custom-time dialog. It puts the time radio group back to the choice that
 * matches the limit read when the owning TimeRadioListener was built.
 */
package com.pelsavio.kidsprotection.ui;

import android.content.DialogInterface;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.util.AppSettings;

final class CancelTimeDialogListener implements DialogInterface.OnClickListener {
    final TimeRadioListener owner;

    CancelTimeDialogListener(TimeRadioListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        // A fixed limit reselects its button, e.g. 30 checks rb3 with index 2. Setting visible to
        // false sends the next rb1 selection to the restore branch.
        if (owner.timeLimit == 15) {
            owner.activity.visible = false;
            owner.activity.timeRadioIndex = 1;
            owner.activity.timeRadioGroup.check(R.id.rb2);
        } else if (owner.timeLimit == 30) {
            owner.activity.visible = false;
            owner.activity.timeRadioIndex = 2;
            owner.activity.timeRadioGroup.check(R.id.rb3);
        } else if (owner.timeLimit == 60) {
            owner.activity.visible = false;
            owner.activity.timeRadioIndex = 3;
            owner.activity.timeRadioGroup.check(R.id.rb4);
        } else {
            owner.activity.visible = false;
            owner.activity.timeRadioIndex = 0;
            // Clearing the selection runs the listener's default case, which stores 0, so
            // savedTimeLimit is stored after it.
            owner.activity.timeRadioGroup.check(-1);
            AppSettings.setTimeControl(owner.activity.savedTimeLimit);
        }
    }
}
