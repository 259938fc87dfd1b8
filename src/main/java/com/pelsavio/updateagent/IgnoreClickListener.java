/*
 * Handles the negative button of the update dialog by storing the offered version code in private
 * shared preferences; handleStream then shows no dialog for any remote version at or below that
 * code.
 */
package com.pelsavio.updateagent;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
    final RecommendTask task;
    final Context context;
    final AppInfo info;

    IgnoreClickListener(RecommendTask task, Context context, AppInfo info) {
        this.task = task;
        this.context = context;
        this.info = info;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The file and key names must match those read in RecommendTask.handleStream.
        SharedPreferences settings = this.context.getSharedPreferences("updateagent.share.preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Store the new version code for further compare
        editor.putInt("updateagent.ignore.version.code", this.info.versionCode);
        editor.commit();
    }
}
