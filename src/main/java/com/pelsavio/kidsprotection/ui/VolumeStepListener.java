package com.pelsavio.kidsprotection.ui;

import android.media.AudioManager;
import android.view.View;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.util.AppSettings;

final class VolumeStepListener implements View.OnClickListener {
    final MoreSettingsActivity activity;

    VolumeStepListener(MoreSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Each click turns off the highest step still on; when every step is already off nothing else
     * changes.
     */
    public void onClick(View v) {
        for (int i = activity.mSoundImage.length - 1; i >= 0; i--) {
            activity.isSoundChanged = true;
            if (activity.mSoundLevel[i]) {
                activity.mSoundImage[i]
                        .setImageResource(R.drawable.ic_step_off);
                activity.mSoundLevel[i] = false;
                // After step i goes off, i steps remain on; the level is scaled by integer
                // division, e.g. i 4 with maxVolume 15 gives 4*7/15 = 1.
                AppSettings.setSoundSetting(i * 7 / activity.maxVolume);
                activity.audioManager.setStreamVolume(
                        AudioManager.STREAM_SYSTEM,
                        (int) (i * 7 / activity.maxVolume),
                        AudioManager.FLAG_SHOW_UI
                                | AudioManager.FLAG_PLAY_SOUND);
                break;
            }
        }
    }
}
