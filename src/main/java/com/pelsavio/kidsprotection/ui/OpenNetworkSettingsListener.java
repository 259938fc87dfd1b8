/*
 * Dialog click listener that opens the system wireless settings screen through RecommendActivity;
 * the clicked button is ignored, so every button it is set on does the same.
 */
package com.pelsavio.kidsprotection.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class OpenNetworkSettingsListener implements DialogInterface.OnClickListener {
    final RecommendActivity activity;

    OpenNetworkSettingsListener(RecommendActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
