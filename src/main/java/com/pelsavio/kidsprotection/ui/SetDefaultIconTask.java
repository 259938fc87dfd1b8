/*
 * Main-thread step that shows the launcher icon when AppIconLoadTask got no icon for the app.
 */
package com.pelsavio.kidsprotection.ui;

import com.pelsavio.kidsprotection.R;

final class SetDefaultIconTask implements Runnable {
    final AppIconLoadTask task;

    SetDefaultIconTask(AppIconLoadTask task) {
        this.task = task;
    }

    public void run() {
        task.imageView.setImageResource(R.drawable.ic_launcher);
    }
}
