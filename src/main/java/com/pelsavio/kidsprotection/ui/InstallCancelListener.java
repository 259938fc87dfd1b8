/*
 * Negative button of the install dialog. Its onClick is empty, so the dialog closes without
 * installing anything.
 */
package com.pelsavio.kidsprotection.ui;

import android.content.DialogInterface;

final class InstallCancelListener implements DialogInterface.OnClickListener {
    final RecommendActivity activity;

    InstallCancelListener(RecommendActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
