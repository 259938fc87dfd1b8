/*
 * Click handler for the settings screen whose onClick is empty, so a view using it reacts to no
 * tap.
 */
package com.pelsavio.kidsprotection.ui;

import android.view.View;

final class IdleClickListener implements View.OnClickListener {
    final MoreSettingsActivity activity;

    IdleClickListener(MoreSettingsActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public void onClick(View view) {
    }
}
