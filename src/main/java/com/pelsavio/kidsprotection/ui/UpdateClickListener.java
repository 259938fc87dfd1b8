/*
 * On the dialog's update button, starts downloading the selected recommended app's APK from its
 * feed URL, passing its package and display names and the update toast text. selectedItem must be
 * set before the button is pressed.
 */
package com.pelsavio.kidsprotection.ui;

import android.content.DialogInterface;

import com.pelsavio.kidsprotection.R;

final class UpdateClickListener implements DialogInterface.OnClickListener {
	final RecommendActivity activity;

	UpdateClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.startApkDownload(this.activity.selectedItem.url,
				this.activity.selectedItem.apkName,
				this.activity.selectedItem.name, this.activity.getResources()
						.getString(R.string.update_toast_string));
	}
}
