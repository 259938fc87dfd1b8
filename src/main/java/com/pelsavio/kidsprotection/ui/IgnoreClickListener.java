package com.pelsavio.kidsprotection.ui;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
	final RecommendActivity activity;

	IgnoreClickListener(RecommendActivity paramRecommendActivity) {
		this.activity = paramRecommendActivity;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
}
