/*
 * Handles the positive button of the update dialog: it shows a short toast, then starts
 * DownloadExecutableService through an explicit intent carrying the offered app's URL, name and
 * package name as string extras.
 */
package com.pelsavio.updateagent;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.pelsavio.updateagent.service.DownloadExecutableService;

final class UpdateClickListener implements DialogInterface.OnClickListener {
    final RecommendTask task;
    final Context context;
    final AppInfo info;

    UpdateClickListener(RecommendTask task, Context context, AppInfo info) {
        this.task = task;
        this.context = context;
        this.info = info;
    }

    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(context, StringRes.toast_background_downloading, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        // These three extra keys are how the service receives the download details.
        intent.putExtra("apk.url", this.info.url);
        intent.putExtra("apk.name", this.info.name);
        intent.putExtra("apk.package.name", this.info.packageName);
        intent.setClass(context, DownloadExecutableService.class);
        context.startService(intent);
    }
}
