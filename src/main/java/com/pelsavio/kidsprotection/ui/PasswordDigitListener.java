/*
 * Each digit button press fills the first empty password box with the button's text, moves focus
 * to the next box and appends the digit to enteredPassword.
 */
package com.pelsavio.kidsprotection.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

final class PasswordDigitListener implements View.OnClickListener {
    final InputPasswordActivity activity;

    PasswordDigitListener(InputPasswordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Button b = (Button) v;
        for (int i = 0; i < activity.inputs.length; i++) {
            if (activity.inputs[i].getText().toString().equals("")) {
                String s = (String) b.getText();
                activity.inputs[i].setText(s);
                if (i < activity.inputs.length - 1) {
                    activity.inputs[i + 1].requestFocus();
                }
                activity.enteredPassword += s;
                // Once every box is filled, no box matches, so further presses change nothing.
                break;
            }
        }
    }
}
