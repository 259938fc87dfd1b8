/*
 * Empties every password box and the typed password, then focuses the first box so digit entry
 * starts over.
 */
package com.pelsavio.kidsprotection.ui;

import android.view.View;

final class ClearPasswordListener implements View.OnClickListener {
    final InputPasswordActivity activity;

    ClearPasswordListener(InputPasswordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        for (int i = 0; i < activity.inputs.length; i++) {
            activity.inputs[i].setText("");
            activity.enteredPassword = "";
        }
        activity.inputs[0].requestFocus();
    }
}
