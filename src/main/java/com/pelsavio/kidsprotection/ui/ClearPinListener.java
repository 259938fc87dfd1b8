package com.pelsavio.kidsprotection.ui;

import android.view.View;

final class ClearPinListener implements View.OnClickListener {
	final ExitActivity activity;

	ClearPinListener(ExitActivity paramExitActivity) {
		this.activity = paramExitActivity;
	}

	public void onClick(View paramView) {
		for (int i = 0; i < this.activity.inputs.length; i++) {
			this.activity.inputs[i].setText("");
			this.activity.enteredCode = "";
		}
		this.activity.inputs[0].requestFocus();
	}
}
