/*
 * Negative button of the download dialog in RecommendActivity. Pressing it runs no code, so the
 * dialog only closes.
 */
package com.pelsavio.kidsprotection.ui;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnClickListener {
    final RecommendActivity activity;

    DownloadCancelListener(RecommendActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    // Cancel : nothing
    public void onClick(DialogInterface dialog, int which) {

    }
}
