/*
 * Runs on the IconLoader worker thread. It loads one app's icon, caches it on appInfo, and posts a
 * main-thread task that shows either that icon or, if loading gave null, the launcher icon.
 */
package com.pelsavio.kidsprotection.ui;

import android.content.pm.PackageManager;
import android.widget.ImageView;

import java.io.File;

final class AppIconLoadTask implements Runnable {
    final IconLoader loader;
    final AppInfo appInfo;
    final PackageManager packageManager;
    final ImageView imageView;

    AppIconLoadTask(IconLoader loader, AppInfo appInfo,
            PackageManager packageManager, ImageView imageView) {
        this.loader = loader;
        this.appInfo = appInfo;
        this.packageManager = packageManager;
        this.imageView = imageView;
    }

    public void run() {

        // A missing package file ends the task with nothing posted, so the view keeps its current
        // image.
        if (!new File(appInfo.activityInfo.applicationInfo.sourceDir).exists()) {
            return;
        }

        appInfo.icon = appInfo.activityInfo.loadIcon(packageManager);

        if (appInfo.icon != null) {
            loader.mainHandler.post(new SetIconDrawableTask(this));
        } else {
            loader.mainHandler.post(new SetDefaultIconTask(this));
        }
    }
}
