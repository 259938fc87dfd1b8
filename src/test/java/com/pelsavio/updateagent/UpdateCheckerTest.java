/*
 * Tests the update check that opening ParentSettingActivity sets off against a local server
 * started once for the class. When a newer version is listed, a dialog shows its release notes.
 * The update button starts DownloadExecutableService for the app's apk, and the ignore button
 * stores that version so later checks stay quiet. With an UpdateListener registered, the result
 * goes to the listener and no dialog is shown. checkFromParentPage waits for the background check
 * before reading the newest dialog.
 */
package com.pelsavio.updateagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelsavio.kidsprotection.Screens;
import com.pelsavio.kidsprotection.ui.ParentSettingActivity;
import com.pelsavio.updateagent.service.DownloadExecutableService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The update check that the parent page runs. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    /**
     * Server process shared by both tests and destroyed after the last one.
     */
    private static Process server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("stubs/recommend/files");
        // Only HTTPS reaches the stand-in: the list must not come in the clear.
        System.setProperty("http.proxyPort", "9");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void connectWifi() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private AlertDialog checkFromParentPage() throws Exception {
        // Clearing the recorded dialogs means a null result shows that this check displayed no
        // dialog.
        ShadowAlertDialog.reset();
        Screens.open(new Intent(app, ParentSettingActivity.class));
        // The check runs off the main thread over the network. The pause lets it finish, and idle
        // then runs the results posted back.
        Thread.sleep(2000);
        Screens.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionShowsDialogUpdateDownloadsIgnoreRemembers() throws Exception {
        AlertDialog dialog = checkFromParentPage();
        // The dialog message is the listed release notes, one per line.
        assertEquals("Faster app list\nNew time limits\n", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Intent download = Screens.startedService(DownloadExecutableService.class);
        assertEquals("https://recommend.example/apk/com.pelsavio.kidsprotection.apk", download.getStringExtra("apk.url"));
        assertEquals("com.pelsavio.kidsprotection", download.getStringExtra("apk.package.name"));

        // Ignoring stores the offered version code, 2, in the update agent's preferences, and the
        // next check then shows no dialog.
        checkFromParentPage().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertEquals(2, app.getSharedPreferences("updateagent.share.preference", 0)
                .getInt("updateagent.ignore.version.code", 0));
        assertNull(checkFromParentPage());
    }

    @Test
    public void listenerGetsTheResultInsteadOfTheDialog() throws Exception {
        final List<RecommendItem> items = new ArrayList<RecommendItem>();
        final List<Integer> available = new ArrayList<Integer>();
        // The listener is static on UpdateChecker, so it is cleared in finally to keep it from
        // affecting other tests.
        UpdateChecker.setUpdateListener(new UpdateListener() {
            @Override
            public void onUpdateAvailable(int update, RecommendItem item) {
                available.add(update);
                items.add(item);
            }
        });
        try {
            assertNull(checkFromParentPage());
        } finally {
            UpdateChecker.setUpdateListener(null);
        }
        // The listener receives 1 as the update value, plus the listed item, whose info carries
        // version code 2 and the app's package name.
        assertEquals(1, (int) available.get(0));
        assertEquals(2, items.get(0).info.versionCode);
        assertEquals("com.pelsavio.kidsprotection", items.get(0).info.packageName);
    }
}
