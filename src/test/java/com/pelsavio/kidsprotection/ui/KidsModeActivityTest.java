/*
 * Checks that kids mode lists only the apps saved in the kid profile, starts DetectorService,
 * launches a tapped app and sends a back press to the exit page. Two apps are installed but only
 * the game is saved, so a grid with a single cell proves the filter. The screen is reached through
 * the package's own launch intent, with first use turned off.
 */
package com.pelsavio.kidsprotection.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.widget.GridView;
import android.widget.TextView;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.Screens;
import com.pelsavio.kidsprotection.service.DetectorService;
import com.pelsavio.kidsprotection.util.AppSettings;
import com.pelsavio.kidsprotection.util.ProfileFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Kids mode. */
@RunWith(RobolectricTestRunner.class)
public class KidsModeActivityTest {

    @Test
    public void showsChosenAppsLaunchesThemStartsDetectorAndBackOpensExit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName game = Screens.installApp("com.example.game", "Game", 0, 1);
        Screens.installApp("com.example.chat", "Chat", 0, 1);
        Screens.bindObserverService();
        // Saves only the game's component under the kid profile; the chat app stays installed but
        // must not appear in the grid.
        ProfileFactory.getProfile(app, "__KID__").saveAppList(Arrays.asList(game));
        AppSettings.setFirstUse(false);

        // Once first use is off, the package's own launch intent resolves to the kids mode screen.
        KidsModeActivity kidsMode = Screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        GridView grid = (GridView) kidsMode.findViewById(R.id.kids_all_apps);
        assertEquals(1, grid.getAdapter().getCount());
        TextView label = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.itemtext);
        assertEquals("Game", label.getText().toString());

        // Opening the screen is enough to start the detector service.
        assertNotNull(Screens.startedService(DetectorService.class));

        // Tapping the first cell must start the game's exact component, not just its package.
        grid.performItemClick(null, 0, 0);
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());

        // Back does not leave kids mode directly; it opens the exit page.
        kidsMode.onBackPressed();
        assertTrue(Screens.next() instanceof ExitActivity);
    }
}
