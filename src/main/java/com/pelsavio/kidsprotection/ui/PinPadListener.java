/*
 * Handles the exit screen's keypad. The forgot-password button opens dialog 0. A digit fills the
 * first empty PIN field and is appended to the entered code. Once the code equals the stored main
 * key, the detector service stops and parent settings open. When four digits are entered without a
 * match, a wrong-password toast shows and kids mode returns.
 */
package com.pelsavio.kidsprotection.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.service.DetectorServiceController;
import com.pelsavio.kidsprotection.util.AppSettings;

final class PinPadListener implements View.OnClickListener {
	final ExitActivity activity;

	PinPadListener(ExitActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (view.getId() == R.id.forget_password) {
			this.activity.showDialog(0);
		} else {
			Button button = (Button) view;
			// Put the pressed digit into the first empty input field
			for (int i = 0; i < this.activity.inputs.length; i++) {
				if (!this.activity.inputs[i].getText().toString().equals(""))
					continue;
				String digit = (String) button.getText();
				this.activity.inputs[i].setText(digit);
				// Focus moves on only while a later field exists, so the digit in the last field
				// leaves focus where it is.
				if (i < this.activity.inputs.length - 1) {
					this.activity.inputs[(i + 1)].requestFocus();
				}
				this.activity.enteredCode = (this.activity.enteredCode + digit);
				if (this.activity.enteredCode.equals(AppSettings.getMainKey())) {
					DetectorServiceController.stopDetectorService(this.activity);
					Intent intent = new Intent(this.activity,
							ParentSettingActivity.class);
					this.activity.startActivity(intent);
					this.activity.finish();
				}
				// For example, with a stored key of 1234, the presses 1, 2, 3 and 5 reach length 4
				// without a match, so this branch returns to kids mode.
				if ((this.activity.enteredCode.length() == 4)
						&& (!this.activity.enteredCode.equals(AppSettings
								.getMainKey()))) {
					Toast.makeText(
							this.activity,
							this.activity.getResources().getString(
									R.string.wrong_passwod), Toast.LENGTH_SHORT).show();
					this.activity.startActivity(new Intent(this.activity,
							KidsModeActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					this.activity.finish();
				}
				// Returning after one field means a press never fills more than one. When every
				// field is already full, the loop ends without acting.
				return;
			}
		}
	}
}
