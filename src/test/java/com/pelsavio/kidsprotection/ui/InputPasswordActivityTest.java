/*
 * Drives the PIN screen with key sequences sent through Screens.press, then checks the toasts, the
 * main key stored in AppSettings and which screen opens next. The first test covers first use: a
 * four-digit PIN is stored, and a matching entry moves on to MoreSettingsActivity. The other two
 * tests start with first use off and PIN 1234 already stored. Reached from the parent page, the
 * screen stores a new PIN directly and returns there. Opened on its own, it demands the stored PIN
 * before the parent page opens.
 */
package com.pelsavio.kidsprotection.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.Screens;
import com.pelsavio.kidsprotection.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Setting, changing and checking the PIN. */
@RunWith(RobolectricTestRunner.class)
public class InputPasswordActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Compares the latest toast with the text of a string resource, so the check fails if a later
     * toast replaced the expected one or if no toast was shown.
     */
    private void assertToast(int message) {
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstUseSetsAFourDigitPinAndNextOpensSettings() {
        InputPasswordActivity password = Screens.open(new Intent(app, InputPasswordActivity.class));
        // On first use the bottom button row is shown.
        assertEquals(View.VISIBLE, password.findViewById(R.id.ll_bottom_button).getVisibility());

        // With nothing entered yet, this key asks for a PIN to be set first.
        Screens.press(password, "N");
        assertToast(R.string.please_set_password);
        // Three digits are refused and no PIN is stored.
        Screens.press(password, "123K");
        assertToast(R.string.wrong_passwod);
        assertEquals("", AppSettings.getMainKey());
        // After the failed three-digit entry, the same key gets the four-digit message instead of
        // the set-password one.
        Screens.press(password, "N");
        assertToast(R.string.password_must_be_four_number);

        // Four digits are accepted as the new PIN, and the screen stays open so the PIN can be
        // confirmed.
        Screens.press(password, "C1234K");
        assertEquals("1234", AppSettings.getMainKey());
        assertToast(R.string.password_reserved);
        assertFalse(password.isFinishing());
        // A two-digit confirmation is rejected without touching the stored PIN.
        Screens.press(password, "C12N");
        assertToast(R.string.password_must_be_four_number);
        assertEquals("1234", AppSettings.getMainKey());
        // Confirming with the matching PIN ends first-use setup by opening the settings page.
        Screens.press(password, "C1234N");
        assertTrue(Screens.next() instanceof MoreSettingsActivity);
    }

    @Test
    public void changingThePinFromTheParentPageReturnsThere() {
        AppSettings.setFirstUse(false);
        AppSettings.setMainKey("1234");
        ParentSettingActivity parent = Screens.open(new Intent(app, ParentSettingActivity.class));
        parent.findViewById(R.id.layout_set_password).performClick();
        InputPasswordActivity password = Screens.next();

        // The old PIN is not asked for: the first four digits entered become the new PIN.
        Screens.press(password, "9876K");
        assertEquals("9876", AppSettings.getMainKey());
        // Storing the new PIN clears the change-password flag that the parent page's row had set.
        assertFalse(AppSettings.isChangePassword());
        assertTrue(Screens.next() instanceof ParentSettingActivity);
        assertTrue(password.isFinishing());
    }

    @Test
    public void setUpPinOpensParentPageOnlyWhenRight() {
        AppSettings.setFirstUse(false);
        AppSettings.setMainKey("1234");
        InputPasswordActivity password = Screens.open(new Intent(app, InputPasswordActivity.class));
        // A wrong PIN keeps the screen open for another try.
        Screens.press(password, "1111K");
        assertToast(R.string.wrong_passwod);
        assertFalse(password.isFinishing());

        Screens.press(password, "C1234K");
        assertTrue(Screens.next() instanceof ParentSettingActivity);
        assertTrue(password.isFinishing());
    }
}
