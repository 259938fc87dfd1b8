/*
 * Handles the forgot-password dialog's confirm button. It reads the phone number typed, checks it,
 * has the activity generate a new code and sends that code by SMS to the number. The typed text is
 * kept in the activity's pendingText.
 */
package com.pelsavio.kidsprotection.ui;

import android.content.DialogInterface;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.pelsavio.kidsprotection.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SendPasswordListener implements DialogInterface.OnClickListener {
	final ExitActivity activity;

	SendPasswordListener(ExitActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.pendingText = this.activity.input_phone_number.getText()
				.toString();
		Matcher matcher = Pattern.compile("[0-9]").matcher(
				this.activity.pendingText);
		// The check covers only length and the presence of a digit: exactly 11 characters with at
		// least one digit passes. An entry of 10 digits, for example, shows the invalid toast.
		if ((this.activity.pendingText == null)
				|| (this.activity.pendingText.equals(""))
				|| (!matcher.find())
				|| (this.activity.pendingText.length() != 11)) {
			Toast.makeText(this.activity.getApplicationContext(),
					R.string.invalid_phone_number, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					this.activity.getApplicationContext(),
					this.activity.getResources().getString(
							R.string.send_new_pw_toast), Toast.LENGTH_LONG).show();
			SmsManager smsManager = SmsManager.getDefault();
			// generateCode must run first, because the message text reads generatedCode right
			// after.
			this.activity.generateCode();
			// No sent or delivery intents are passed, so the result is not reported back. The
			// toast has already shown before sending.
			smsManager.sendTextMessage(this.activity.pendingText,
					null,
					this.activity.getResources().getString(
							R.string.the_new_password_is)
							+ this.activity.generatedCode
							+ this.activity.getResources().getString(
									R.string.please_keep_it), null, null);
		}
	}
}
