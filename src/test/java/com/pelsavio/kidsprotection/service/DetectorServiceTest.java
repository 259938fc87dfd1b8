/*
 * Tests DetectorService through the log it reads and through direct calls. setUp installs one app,
 * saves it as the only entry in the __KID__ profile, turns off first use and opens the launcher
 * screen, so each test starts in kids mode with that single app allowed. logStart appends
 * ActivityManager start lines to the file named by the LOGCAT_BUFFER environment variable, and
 * awaitStartedActivity polls for the screen the detector starts in response.
 */
package com.pelsavio.kidsprotection.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;

import com.pelsavio.kidsprotection.MyApplication;
import com.pelsavio.kidsprotection.Screens;
import com.pelsavio.kidsprotection.ui.BlockActivity;
import com.pelsavio.kidsprotection.ui.ExitActivity;
import com.pelsavio.kidsprotection.ui.KidsModeActivity;
import com.pelsavio.kidsprotection.ui.TimeLockActivity;
import com.pelsavio.kidsprotection.util.AppSettings;
import com.pelsavio.kidsprotection.util.ProfileFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

/** Blocking apps through the device's log, and the time lock. */
@RunWith(RobolectricTestRunner.class)
public class DetectorServiceTest {
    private Application app;
    /**
     * The single app in the child's list for every test.
     */
    private ComponentName game;

    @Before
    public void setUp() throws IOException {
        // A detector that is not stopped follows the log until the JVM ends: let the next one run beside it.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        app = RuntimeEnvironment.getApplication();
        game = Screens.installApp("com.example.game", "Game", 0, 1);
        Screens.bindObserverService();
        // Saving under the "__KID__" profile is what makes this app allowed.
        ProfileFactory.getProfile(app, "__KID__").saveAppList(Arrays.asList(game));
        AppSettings.setFirstUse(false);
        // Kids mode is opened first, and the activities it starts are then cleared so later checks
        // see only what the detector starts.
        Screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(app).clearNextStartedActivities();
    }

    private static void logStart(String component) throws IOException {
        // Opened in append mode so lines from earlier calls stay in the log; the test needs
        // LOGCAT_BUFFER set to a writable path.
        FileWriter log = new FileWriter(System.getenv("LOGCAT_BUFFER"), true);
        log.write("I/ActivityManager(  512): START u0 {act=android.intent.action.MAIN"
                + " cat=[android.intent.category.LAUNCHER] flg=0x10200000 cmp=" + component + "} from pid 931\n");
        log.close();
    }

    /**
     * Checks every 100 ms and gives up with null; for example, 5000 ms allows 50 checks.
     */
    private Intent awaitStartedActivity(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null)
                return intent;
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void blocksAppsThatAreNotChosenThenReturnsToKidsMode() throws Exception {
        Robolectric.buildService(DetectorService.class).create();
        // Gives the detector time to start following the log before the lines are written.
        Thread.sleep(1000);
        logStart("com.example.game/.MainActivity");
        logStart("com.android.phone/.InCallScreen");
        logStart("com.pelsavio.kidsprotection/.ui.ExitActivity");
        // Of these four starts exactly one may lead to a block: the game is on the child's list,
        // and the in-call screen and the app's own ExitActivity must pass too.
        logStart("com.example.browser/com.example.browser.Main");

        Intent blocked = awaitStartedActivity(5000);
        assertNotNull(blocked);
        assertEquals(BlockActivity.class.getName(), blocked.getComponent().getClassName());
        // A second BlockActivity within half a second would mean one start was blocked twice or an
        // allowed start was blocked.
        assertNull(awaitStartedActivity(500));

        Screens.open(blocked);
        // BlockActivity is expected to send the child back to kids mode within 3.5 seconds.
        Thread.sleep(3500);
        assertEquals(KidsModeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stoppingTheDetectorEndsItsLogReader() throws Exception {
        // The log reader runs as a child process of the test JVM, so its start and end show in
        // this count.
        long before = ProcessHandle.current().children().count();
        ServiceController<DetectorService> detector = Robolectric.buildService(DetectorService.class).create();
        Screens.await(() -> ProcessHandle.current().children().count() > before);
        detector.destroy();
        // Passes only once the child process count is back to where it was, so destroy must end
        // the reader.
        Screens.await(() -> ProcessHandle.current().children().count() == before);
    }

    @Test
    public void appTakenOffTheChildsListIsBlockedOnceKidsModeOpensAgain() throws Exception {
        ComponentName paint = Screens.installApp("com.example.paint", "Paint", 0, 1);
        ProfileFactory.getProfile(app, "__KID__").saveAppList(Arrays.asList(game, paint));
        Screens.open(new Intent(app, KidsModeActivity.class));
        // The list shrinks after kids mode has opened with both apps; opening it again is what
        // should bring the change into force.
        ProfileFactory.getProfile(app, "__KID__").saveAppList(Arrays.asList(game));
        Screens.open(new Intent(app, KidsModeActivity.class));
        shadowOf(app).clearNextStartedActivities();

        DetectorService detector = Robolectric.buildService(DetectorService.class).create().get();
        // Called directly, without going through the log, to test only the allow check.
        detector.blockIfNotAllowed(game.getPackageName(), game.getClassName());
        // No started activity means the game, still on the list, was let through.
        assertNull(shadowOf(app).getNextStartedActivity());
        detector.blockIfNotAllowed(paint.getPackageName(), paint.getClassName());
        assertEquals(BlockActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timeLockShowsLockScreenAndHoldsUntilTheDetectorStops() throws Exception {
        ServiceController<DetectorService> detector = Robolectric.buildService(DetectorService.class).create();
        // Run directly, so the test does not wait for any timer.
        new TimeLockTask(detector.get()).run();
        assertTrue(MyApplication.isTimeLocked());
        TimeLockActivity lock = Screens.next();

        lock.onBackPressed();
        ExitActivity exit = Screens.next();
        exit.onBackPressed();
        // Back on ExitActivity while locked leaves it open, so the lock cannot be escaped that
        // way.
        assertFalse(exit.isFinishing());

        Activity kidsMode = Screens.open(new Intent(app, KidsModeActivity.class));
        // Opening kids mode while locked sends the user straight back to the lock screen.
        assertEquals(TimeLockActivity.class.getName(),
                shadowOf(kidsMode).getNextStartedActivity().getComponent().getClassName());

        detector.destroy();
        // Destroying the detector is what clears the lock.
        assertFalse(MyApplication.isTimeLocked());
    }
}
