package com.pelsavio.kidsprotection.ui;

/**
 * Runs on the main thread and shows the icon cached in appInfo.icon.
 */
final class SetIconDrawableTask implements Runnable {
    final IconLoadTask2 task;

    SetIconDrawableTask(IconLoadTask2 task) {
        this.task = task;
    }

    public void run() {
        task.imageView.setImageDrawable(task.appInfo.icon);
    }
};
