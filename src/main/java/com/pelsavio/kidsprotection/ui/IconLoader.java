package com.pelsavio.kidsprotection.ui;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Loads app icons on a background thread instead of loading them while
 * rendering the list, then sets them on the UI thread.
 */
public class IconLoader {
    /**
     * Bound to the thread that builds IconLoader, so create it on the UI thread; finished icons
     * are posted back here.
     */
    Handler mainHandler = new Handler();
    /**
     * Assigned by LooperThread on its own thread after start(); the constructor waits for it.
     */
    Handler workerHandler;
    Thread loaderThread;

    public IconLoader() {
        loaderThread = new LooperThread(this);
        loaderThread.start();
        synchronized (this) {
            while (workerHandler == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /**
     * A cached icon is shown at once; otherwise the load runs on the loader thread.
     */
    public void setAppIcon(ImageView imageView, PackageManager packageManager,
            AppInfo appInfo) {
        if (appInfo.icon != null) {
            imageView.setImageDrawable(appInfo.icon);
        } else {
            loadIconAsync(imageView, packageManager, appInfo);
        }
    }

    void loadIconAsync(ImageView imageView, PackageManager packageManager,
            AppInfo appInfo) {
        workerHandler.post(new AppIconLoadTask(this, appInfo, packageManager,
                imageView));
    }
}
