/*
 * Main-thread step that shows the icon AppIconLoadTask cached on the app's info.
 */
package com.pelsavio.kidsprotection.ui;

final class SetIconDrawableTask implements Runnable {
    final AppIconLoadTask task;

    SetIconDrawableTask(AppIconLoadTask task) {
        this.task = task;
    }

    public void run() {
        task.imageView.setImageDrawable(task.appInfo.icon);
    }
}
