/*
 * Raises the brightness bar on the settings screen by one step and applies the new level to this
 * window and to the system setting.
 */
package com.pelsavio.kidsprotection.ui;

import android.view.View;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.util.AppSettings;
import com.pelsavio.kidsprotection.util.BrightnessSettings;

final class BrightnessUpListener implements View.OnClickListener {
    final MoreSettingsActivity activity;

    BrightnessUpListener(MoreSettingsActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public void onClick(View view) {
        activity.isLightChanged = true;
        // Lights only the lowest unlit step. With all seven lit, the click changes nothing except
        // the changed flag.
        for (int i = 0; i < activity.mLightImage.length; i++) {
            if (!activity.mLightLevel[i]) {
                activity.mLightImage[i].setImageResource(R.drawable.ic_step_on);
                activity.mLightLevel[i] = true;
                AppSettings.setLightSetting(i + 1);
                // With i+1 steps lit, brightness is (i+3)*255/10, the same (lit+2)*255/10 rule the
                // down listener uses. For example, the first step gives 76 and the seventh gives
                // 229.
                activity.setScreenBrightness((i + 2 + 1) * 255 / 10);
                BrightnessSettings.setScreenBrightness(activity.getApplicationContext().getContentResolver(),
                        (i + 2 + 1) * 255 / 10);
                break;
            }
        }
    }
}
