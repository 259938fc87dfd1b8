/*
 * Empties every PIN field on the exit screen and resets the code typed so far. Focus then returns
 * to the first field, so the next digit lands there.
 */
package com.pelsavio.kidsprotection.ui;

import android.view.View;

final class ClearPinListener implements View.OnClickListener {
	final ExitActivity activity;

	ClearPinListener(ExitActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		for (int i = 0; i < this.activity.inputs.length; i++) {
			this.activity.inputs[i].setText("");
			this.activity.enteredCode = "";
		}
		this.activity.inputs[0].requestFocus();
	}
}
