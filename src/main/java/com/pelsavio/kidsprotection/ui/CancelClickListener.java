/*
 * Button handler for a recommendation-screen dialog whose click takes no action of its own.
 */
package com.pelsavio.kidsprotection.ui;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final RecommendActivity activity;

	CancelClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
