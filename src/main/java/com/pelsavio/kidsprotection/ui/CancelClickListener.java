package com.pelsavio.kidsprotection.ui;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final RecommendActivity activity;

	CancelClickListener(RecommendActivity paramRecommendActivity) {
		this.activity = paramRecommendActivity;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
}
