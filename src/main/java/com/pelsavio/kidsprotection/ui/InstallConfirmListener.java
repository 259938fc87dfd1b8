/*
 * Positive button of the install dialog. It passes the selected item's apk name to installApk,
 * which opens the system installer on the matching file in Downloads.
 */
package com.pelsavio.kidsprotection.ui;

import android.content.DialogInterface;

final class InstallConfirmListener implements DialogInterface.OnClickListener {
    final RecommendActivity activity;

    InstallConfirmListener(RecommendActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.installApk(activity.selectedItem.apkName);
    }
}
