/*
 * Positive button of the download dialog. It starts downloading the tapped app, reading the url,
 * apk name and display name from the activity's selectedItem, which onListItemClick sets before
 * the dialog shows.
 */
package com.pelsavio.kidsprotection.ui;

import android.content.DialogInterface;

import com.pelsavio.kidsprotection.R;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final RecommendActivity activity;

    DownloadConfirmListener(RecommendActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startApkDownload(activity.selectedItem.url, activity.selectedItem
                .apkName, activity.selectedItem.name,
                activity.getResources().getString(R.string.download_toast_string));
    }
}
