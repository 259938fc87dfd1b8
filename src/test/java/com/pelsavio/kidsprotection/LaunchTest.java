/*
 * Drives the launcher flow in Robolectric. The first test resolves the launch intent, follows each
 * screen the app starts, and sleeps so the app's delayed step can open the app-choice screen. The
 * second test builds both activities by hand and plays the lifecycle order of a back press, to
 * show that leaving early cancels that delayed step.
 */
package com.pelsavio.kidsprotection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pelsavio.kidsprotection.ui.ChooseAppsActivity;
import com.pelsavio.kidsprotection.ui.KidsModeActivity;
import com.pelsavio.kidsprotection.ui.WhatIsNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The app started from the launcher on first use. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchShowsWhatIsNewThenChooseApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fails unless Robolectric built the application class named in the manifest.
        assertTrue(app instanceof MyApplication);
        // Resolved from the manifest's launcher filter, so it names whatever activity the launcher
        // would open.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        Activity kidsMode = Screens.open(launch);
        WhatIsNewActivity whatIsNew = Screens.next();

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Exactly one broadcast is expected, the home-screen shortcut request, so a repeated or
        // extra broadcast fails the test.
        assertEquals(1, broadcasts.size());
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcasts.get(0).getAction());

        // The delayed step is expected to fire within 3.5 seconds of real time.
        Thread.sleep(3500);
        Activity chooseApps = Screens.next();
        assertTrue(chooseApps instanceof ChooseAppsActivity);
        assertTrue(whatIsNew.isFinishing());
    }

    @Test
    public void backOnWhatIsNewLeavesTheAppAndOpensNothingLater() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Paused to stand as the screen below WhatIsNewActivity, as it would be once that activity
        // is shown.
        ActivityController<KidsModeActivity> kidsMode = Robolectric.buildActivity(KidsModeActivity.class).setup().pause();
        // Built from the intent KidsModeActivity actually started, so any extras it passes reach
        // the activity.
        ActivityController<WhatIsNewActivity> whatIsNew = Robolectric.buildActivity(WhatIsNewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        whatIsNew.get().onBackPressed();
        // Kids mode resumes before the closed screen is stopped and destroyed, which is the order
        // Android uses after a back press.
        kidsMode.resume();
        whatIsNew.pause().stop().destroy();
        assertTrue(kidsMode.get().isFinishing());

        Thread.sleep(3500);
        // Null means the delayed opening of the next screen did not happen after leaving.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
