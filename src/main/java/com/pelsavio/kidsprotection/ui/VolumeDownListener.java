/*
 * Volume-down button. It switches off the highest step still on, saves the new step count and sets
 * the system stream volume to the matching share.
 */
package com.pelsavio.kidsprotection.ui;

import android.media.AudioManager;
import android.view.View;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.util.AppSettings;

final class VolumeDownListener implements View.OnClickListener {
    final MoreSettingsActivity activity;

    VolumeDownListener(MoreSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Scans from the top step down. If no step is on, only isSoundChanged is set and the
        // volume is left as it is.
        for (int i = activity.mSoundImage.length - 1; i >= 0; i--) {
            activity.isSoundChanged = true;
            if (activity.mSoundLevel[i]) {
                activity.mSoundImage[i]
                        .setImageResource(R.drawable.ic_step_off);
                activity.mSoundLevel[i] = false;
                // After step i goes off, i steps remain on; the volume is that share of the
                // seven steps, e.g. i 4 with maxVolume 15 gives 4*15/7 = 8.
                AppSettings.setSoundSetting(i);
                activity.audioManager.setStreamVolume(
                        AudioManager.STREAM_SYSTEM,
                        i * activity.maxVolume / 7,
                        AudioManager.FLAG_SHOW_UI
                                | AudioManager.FLAG_PLAY_SOUND);
                // Only one step goes off per press.
                break;
            }
        }
    }
}
