/*
 * Negative button of the update dialog in RecommendActivity. Its onClick is empty, so pressing it
 * only closes the dialog.
 */
package com.pelsavio.kidsprotection.ui;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener {
    final RecommendActivity activity;

    UpdateCancelListener(RecommendActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
