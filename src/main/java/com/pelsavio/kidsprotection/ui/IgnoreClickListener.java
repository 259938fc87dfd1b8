/*
 * Button handler for a recommendation-screen dialog whose click takes no action of its own.
 */
package com.pelsavio.kidsprotection.ui;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
	final RecommendActivity activity;

	IgnoreClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
