/*
 * Tests the parent page. Each row and button starts its own screen. A single back press only
 * warns, and a second one closes the page and marks kids mode as closing. The feedback page
 * refuses an empty message and sends a filled one as an analytics event before finishing. Both
 * tests read started activities from the application's shadow and toasts from ShadowToast.
 */
package com.pelsavio.kidsprotection.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.pelsavio.kidsprotection.MyApplication;
import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.Screens;
import com.pelsavio.kidsprotection.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The parent page and feedback. */
@RunWith(RobolectricTestRunner.class)
public class ParentSettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rowsOpenTheirPagesAndBackTwiceLeaves() {
        AppSettings.setFirstUse(false);
        ParentSettingActivity parent = Screens.open(new Intent(app, ParentSettingActivity.class));
        // rows and pages are parallel arrays: clicking rows[i] must start pages[i], compared by
        // class name.
        int[] rows = {R.id.layout_choose_app, R.id.layout_set_password, R.id.layout_time_control,
                R.id.layout_feedback, R.id.layout_recommend, R.id.btn_enter_kid_mode};
        Class<?>[] pages = {ChooseAppsActivity.class, InputPasswordActivity.class, MoreSettingsActivity.class,
                FeedBackActivity.class, RecommendActivity.class, KidsModeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            parent.findViewById(rows[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // After the loop the change-password flag is on. The PIN screen uses this flag to store a
        // new PIN without asking for the old one.
        assertTrue(AppSettings.isChangePassword());

        // The first back press shows the press-again toast and keeps the page open.
        parent.onBackPressed();
        assertEquals(app.getString(R.string.toast_press_back_again_to_exsit), ShadowToast.getTextOfLatestToast());
        assertFalse(parent.isFinishing());
        // A second press finishes the page and sets the application's kids-mode-closing flag.
        parent.onBackPressed();
        assertTrue(parent.isFinishing());
        assertTrue(MyApplication.isKidsModeClosing());
    }

    @Test
    public void feedbackGoesOutAsAnalyticsEvent() {
        FeedBackActivity feedback = Screens.open(new Intent(app, FeedBackActivity.class));
        // Submitting with no text shows the empty-feedback toast and keeps the page open.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.toast_feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("More puzzle games");
        feedback.findViewById(R.id.btn_submit).performClick();
        // onEvent logs the event id followed by the value map. The map's text therefore shows up
        // in the MobclickAgent log, with the typed message under the feedback key.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("feedback {feedback=More puzzle games}"));
        assertEquals(app.getString(R.string.toast_feedback_send_success), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }
}
