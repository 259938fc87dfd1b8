/*
 * Lowers the brightness bar on the settings screen by one step and applies the new level both to
 * this window and to the system brightness setting.
 */
package com.pelsavio.kidsprotection.ui;

import android.view.View;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.util.AppSettings;
import com.pelsavio.kidsprotection.util.BrightnessSettings;

final class BrightnessDownListener implements View.OnClickListener {
    final MoreSettingsActivity activity;

    BrightnessDownListener(MoreSettingsActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public void onClick(View view) {
        activity.isLightChanged = true;
        // Scans from the top step down and clears only the highest lit one. With no step lit, the
        // click changes nothing except the changed flag.
        for (int i = activity.mLightImage.length - 1; i >= 0; i--) {
            if (activity.mLightLevel[i]) {
                activity.mLightImage[i].setImageResource(R.drawable.ic_step_off);
                activity.mLightLevel[i] = false;
                AppSettings.setLightSetting(i);
                // After step i is cleared, i steps stay lit and brightness becomes (i+2)*255/10.
                // For example, i=6 gives 204 and i=0 gives 51, so the screen never goes fully
                // dark.
                activity.setScreenBrightness((i + 2) * 255 / 10);
                BrightnessSettings.setScreenBrightness(activity.getApplicationContext().getContentResolver(),
                        (i + 2) * 255 / 10);
                break;
            }
        }
    }
}
