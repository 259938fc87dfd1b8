/*
 * Checks the code entered so far against the stored main key when submitted. A match stops the
 * detector service and opens parent settings. Any other code shows a wrong-password toast and
 * brings kids mode back with FLAG_ACTIVITY_CLEAR_TOP. The exit screen finishes in both cases.
 */
package com.pelsavio.kidsprotection.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.service.DetectorServiceController;
import com.pelsavio.kidsprotection.util.AppSettings;

final class SubmitPinListener implements View.OnClickListener {
	final ExitActivity activity;

	SubmitPinListener(ExitActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Whatever has been typed is compared, so a code shorter than four digits can be submitted
		// and fails unless it equals the key.
		if (this.activity.enteredCode.equals(AppSettings.getMainKey())) {
			DetectorServiceController.stopDetectorService(this.activity);
			this.activity.startActivity(new Intent(this.activity,
					ParentSettingActivity.class));
		} else {
			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(R.string.wrong_passwod),
					Toast.LENGTH_SHORT).show();
			this.activity.startActivity(new Intent(this.activity,
					KidsModeActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		this.activity.finish();
	}
}
