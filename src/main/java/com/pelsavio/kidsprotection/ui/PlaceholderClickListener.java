/*
 * Click handler for the settings screen whose onClick is empty, so taps on a view it is attached
 * to have no effect.
 */
package com.pelsavio.kidsprotection.ui;

import android.view.View;

final class PlaceholderClickListener implements View.OnClickListener {
    final MoreSettingsActivity activity;

    PlaceholderClickListener(MoreSettingsActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public void onClick(View view) {
    }
}
