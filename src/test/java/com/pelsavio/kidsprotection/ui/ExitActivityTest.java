/*
 * Drives ExitActivity's PIN pad through Screens.press with the PIN set to 2580 before each test.
 * Right and wrong entries are told apart by what follows: a stopped DetectorService and the parent
 * page, or a toast and a return to kids mode with no stop. forgotPassword fills the forgot-PIN
 * dialog and submits it, then the tests check the SMS recorded by Robolectric and the stored PIN.
 */
package com.pelsavio.kidsprotection.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.Screens;
import com.pelsavio.kidsprotection.service.DetectorService;
import com.pelsavio.kidsprotection.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Leaving kids mode with the PIN, and a forgotten PIN. */
@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    private Application app;
    private ExitActivity exit;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // First use is turned off here, in line with the other tests' setups before they open a
        // screen.
        AppSettings.setFirstUse(false);
        AppSettings.setMainKey("2580");
        exit = Screens.open(new Intent(app, ExitActivity.class));
    }

    @Test
    public void rightPinStopsDetectorAndOpensParentPage() {
        // No OK press: the fourth digit alone submits the PIN.
        Screens.press(exit, "2580");
        // The right PIN is expected to stop the detector, so blocking ends once the parent leaves
        // kids mode.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(DetectorService.class.getName(), stopped.getComponent().getClassName());
        assertTrue(Screens.next() instanceof ParentSettingActivity);
        assertTrue(exit.isFinishing());
    }

    @Test
    public void okChecksTheDigitsTyped() {
        // OK with two digits checks them at once, and they count as a wrong PIN.
        Screens.press(exit, "25K");
        assertEquals(app.getString(R.string.wrong_passwod), ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.next() instanceof KidsModeActivity);
    }

    @Test
    public void wrongPinReturnsToKidsModeAndCancelClears() {
        Screens.press(exit, "25");
        exit.findViewById(R.id.keypad_cancel).performClick();
        // Cancel empties both the stored code and the visible input fields.
        assertEquals("", exit.enteredCode);
        assertEquals("", exit.inputs[0].getText().toString());
        assertEquals("", exit.inputs[1].getText().toString());

        Screens.press(exit, "1111");
        assertEquals(app.getString(R.string.wrong_passwod), ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(KidsModeActivity.class.getName(), back.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP returns to the existing kids mode screen instead of stacking a
        // new one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // After a wrong PIN no service is stopped, so the detector keeps running.
        assertNull(shadowOf(app).getNextStoppedService());
        assertTrue(exit.isFinishing());
    }

    private AlertDialog forgotPassword(String phone) {
        exit.findViewById(R.id.forget_password).performClick();
        // The dialog the link opens is taken from Robolectric's record of the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.input_phone_number.setText(phone);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so work the positive button posts, the SMS and toast, has happened
        // before the checks.
        Screens.idle();
        return dialog;
    }

    @Test
    public void forgottenPinIsReplacedAndSentToTheFriend() {
        forgotPassword("13800138000");
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertNotNull(sms);
        assertEquals("13800138000", sms.getDestinationAddress());
        String pin = AppSettings.getMainKey();
        // The new PIN is four digits and never starts with 0, for example 4071 but never 0123.
        assertTrue(pin.matches("[1-9][0-9]{3}"));
        // The SMS carries the new PIN in plain text to the number typed in.
        assertEquals("The new password is " + pin + ". Please keep it.", sms.getText());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.send_new_pw_toast)));

        // The PIN from the SMS works on the same screen, which shows it was saved.
        Screens.press(exit, pin);
        assertTrue(Screens.next() instanceof ParentSettingActivity);
    }

    @Test
    public void phoneNumberOfAnotherLengthIsRefused() {
        // A ten-digit number is refused with a toast, no SMS is sent, and the old PIN stays.
        forgotPassword("1380013800");
        assertEquals(app.getString(R.string.invalid_phone_number), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals("2580", AppSettings.getMainKey());
    }
}
