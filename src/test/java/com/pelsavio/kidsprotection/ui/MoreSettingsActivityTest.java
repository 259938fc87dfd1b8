/*
 * Tests the time-limit radio group with its custom-minutes dialog, the sound and brightness step
 * buttons, the analytics events logged on leaving, and the next button shown on first use. Each
 * test builds MoreSettingsActivity with a Robolectric controller kept in a field. The controller
 * is later paused and stopped, and only then are the events logged under the MobclickAgent tag
 * checked. typeMinutes reaches the dialog through the rb1 button and writes straight into the
 * activity's timeInput field.
 */
package com.pelsavio.kidsprotection.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.Screens;
import com.pelsavio.kidsprotection.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The time limit, sound and brightness settings. */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can drive the pause and stop steps after setup has run create through resume.
     */
    private ActivityController<MoreSettingsActivity> controller;
    private MoreSettingsActivity settings;

    private void open() {
        controller = Robolectric.buildActivity(MoreSettingsActivity.class).setup();
        settings = controller.get();
    }

    private void click(int id) {
        settings.findViewById(id).performClick();
    }

    /**
     * Clicking rb1 opens the minutes dialog. The text goes into the activity's timeInput field,
     * then the chosen dialog button is clicked. Queued work is run afterwards so its effects land
     * before the asserts.
     */
    private void typeMinutes(String minutes, int button) {
        click(R.id.rb1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        settings.timeInput.setText(minutes);
        dialog.getButton(button).performClick();
        Screens.idle();
    }

    /**
     * Returns the id of the radio button that the group reports as checked.
     */
    private int checked() {
        return ((RadioGroup) settings.findViewById(R.id.rg1)).getCheckedRadioButtonId();
    }

    @Test
    public void timeLimitPresetsAndTypedMinutes() {
        open();
        // Each preset button stores its minute count at once: 15 for rb2, 30 for rb3 and 60 for
        // rb4.
        click(R.id.rb2);
        assertEquals(15, AppSettings.getTimeControl());
        click(R.id.rb3);
        assertEquals(30, AppSettings.getTimeControl());
        click(R.id.rb4);
        assertEquals(60, AppSettings.getTimeControl());

        // Typed minutes are stored and also shown in the timeshow label, here as "45 minutes".
        typeMinutes("45", DialogInterface.BUTTON_POSITIVE);
        assertEquals(45, AppSettings.getTimeControl());
        assertEquals("45 minutes",
                ((TextView) settings.findViewById(R.id.timeshow)).getText().toString());

        click(R.id.rb2);
        // An empty entry is refused with the please_input_time toast and is not stored.
        typeMinutes("", DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.please_input_time), ShadowToast.getTextOfLatestToast());
        assertEquals(60, AppSettings.getTimeControl());
        click(R.id.rb2);
        // Text that is not a number, such as 1a, gets its own toast and is not stored either.
        typeMinutes("1a", DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.please_input_number), ShadowToast.getTextOfLatestToast());
        assertEquals(60, AppSettings.getTimeControl());

        click(R.id.rb2);
        // The time limit goes out as an analytics event when the page is paused and stopped. The
        // event carries the value in force at that moment, here 15 from rb2.
        controller.pause().stop();
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("TimeControl=15"));
    }

    @Test
    public void cancelRestoresTheChosenPreset() {
        AppSettings.setTimeControl(30);
        open();
        // Cancelling the dialog checks rb3 again, the button for the 30 minutes stored before, and
        // leaves the limit at 30.
        typeMinutes("45", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(R.id.rb3, checked());
        assertEquals(30, AppSettings.getTimeControl());

        // Cancel leaves visible false where the group reports only changes: rb1 then restores.
        settings.visible = false;
        click(R.id.rb1);
        // Clicking rb1 in this state changes nothing: rb3 stays checked and the limit stays at 30.
        assertEquals(R.id.rb3, checked());
        assertEquals(30, AppSettings.getTimeControl());
    }

    @Test
    public void cancelFromTypedMinutesThenCustomRestoresTheTypedMinutes() {
        AppSettings.setTimeControl(45);
        open();
        // A typed 20 is stored first; then rb2 is clicked and a typed 25 is cancelled.
        typeMinutes("20", DialogInterface.BUTTON_POSITIVE);
        click(R.id.rb2);
        typeMinutes("25", DialogInterface.BUTTON_NEGATIVE);
        // After the cancel the limit reads 45, the value the page opened with, not the 15 of rb2
        // or the cancelled 25.
        assertEquals(45, AppSettings.getTimeControl());

        settings.visible = false;
        click(R.id.rb1);
        // With visible false, rb1 brings back the last typed value, 20, not 45.
        assertEquals(20, AppSettings.getTimeControl());
    }

    @Test
    public void soundAndLightStepsChangeTheDevice() {
        AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        // A stream maximum of 15 and a starting system volume of 0 fix the point the later volume
        // checks count from.
        shadowOf(audio).setStreamMaxVolume(15);
        audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);
        open();
        // Two presses of sound_end give sound setting 2 and system stream volume 4.
        click(R.id.sound_end);
        click(R.id.sound_end);
        assertEquals(2, AppSettings.getSoundSetting());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
        // The level-2 step icon is lit while the setting is 2. It switches off after one
        // sound_begin press drops the setting to 1 and the volume to 2.
        assertEquals(R.drawable.ic_step_on,
                shadowOf(((ImageView) settings.findViewById(R.id.sound_2)).getDrawable()).getCreatedFromResId());
        click(R.id.sound_begin);
        assertEquals(1, AppSettings.getSoundSetting());
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
        assertEquals(R.drawable.ic_step_off,
                shadowOf(((ImageView) settings.findViewById(R.id.sound_2)).getDrawable()).getCreatedFromResId());

        // One light_end press gives brightness setting 5. This sets the window brightness to
        // 178/255 and the system screen_brightness value to 178. A light_begin press then takes
        // them to setting 4 and value 153.
        click(R.id.light_end);
        assertEquals(5, AppSettings.getLightSetting());
        assertEquals(178 / 255f, settings.getWindow().getAttributes().screenBrightness, 0.001);
        assertEquals(178, Settings.System.getInt(app.getContentResolver(), "screen_brightness", -1));
        click(R.id.light_begin);
        assertEquals(4, AppSettings.getLightSetting());
        assertEquals(153, Settings.System.getInt(app.getContentResolver(), "screen_brightness", -1));

        // The sound and brightness changes are both logged as events once the page is paused and
        // stopped.
        controller.pause().stop();
        String events = ShadowLog.getLogsForTag("MobclickAgent").toString();
        assertTrue(events.contains("setSound"));
        assertTrue(events.contains("setBrightness"));
    }

    @Test
    public void nextOnFirstUseEndsItAndOpensKidsMode() {
        open();
        // On first use, next clears the first-use flag and starts kids mode; the test checks the
        // started activity by class name.
        click(R.id.btn_next);
        assertFalse(AppSettings.isFirstUse());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(KidsModeActivity.class.getName(), next.getComponent().getClassName());
    }
}
