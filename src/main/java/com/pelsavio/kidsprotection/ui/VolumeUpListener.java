/*
 * Raises the system sound by one of seven steps when the volume-up icon on the settings screen is
 * tapped.
 */
package com.pelsavio.kidsprotection.ui;

import android.media.AudioManager;
import android.view.View;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.util.AppSettings;

final class VolumeUpListener implements View.OnClickListener {
    final MoreSettingsActivity activity;

    VolumeUpListener(MoreSettingsActivity parentActivity) {
        this.activity = parentActivity;
    }

    @Override
    public void onClick(View view) {
        // Vibrate mode is switched to normal first so the raised volume can be heard.
        if (activity.audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            activity.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
        activity.isSoundChanged = true;
        for (int i = 0; i < activity.mSoundImage.length; i++) {
            if (!activity.mSoundLevel[i]) {
                activity.mSoundImage[i].setImageResource(R.drawable.ic_step_on);
                activity.mSoundLevel[i] = true;
                AppSettings.setSoundSetting(i + 1);
                // Lighting step i+1 sets the volume to (i+1)*max/7 with integer division. For
                // example, the third step on a max of 15 gives 45/7 = 6, and the seventh gives the
                // max. Show-UI displays the system volume panel and play-sound plays a feedback
                // tone. With all steps lit, the loop finds no unlit step and the volume is left
                // alone.
                activity.audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM,
                        (i + 1) * activity.maxVolume / 7, AudioManager.FLAG_SHOW_UI |
                                AudioManager.FLAG_PLAY_SOUND);
                break;
            }
        }
    }
}
