/*
 * Tapping an app in the kids-mode list sets the go-to-selected flag in AppSettings, then asks the
 * activity to launch the app at the tapped position.
 */
package com.pelsavio.kidsprotection.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pelsavio.kidsprotection.util.AppSettings;

final class KidsModeItemClickListener implements AdapterView.OnItemClickListener {
    final KidsModeActivity activity;

    KidsModeItemClickListener(KidsModeActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView av, View v, int index, long id) {
        AppSettings.setKidsModeGotoSelectedActivity(true);
        activity.launchApp(index);
    }
}
