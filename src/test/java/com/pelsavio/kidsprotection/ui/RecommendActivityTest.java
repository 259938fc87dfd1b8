/*
 * Tests the recommended-apps list that RecommendActivity fetches over the network from a local
 * server started once for the class. Each row shows a status icon worked out from the device: to
 * download, downloaded and ready to install, up to date, or out of date. Tapping a row opens a
 * dialog whose confirm button does one of three things. It starts DownloadExecutableService, opens
 * the package installer for an apk already in Downloads, or, with no network, offers the wireless
 * settings. The last tests check that a missing network, or a list that cannot be fetched, closes
 * the page with a toast.
 */
package com.pelsavio.kidsprotection.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.Screens;
import com.pelsavio.updateagent.service.DownloadExecutableService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Recommended apps, from the recommend server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
    /**
     * Server process shared by every test in the class and destroyed after the last one.
     */
    private static Process server;
    /**
     * The http.proxyPort value read right after serve, kept so setUp can put it back before each
     * test.
     */
    private static String port;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("stubs/recommend/files");
        port = System.getProperty("http.proxyPort");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /**
     * Loading finishes asynchronously. The wait ends when the list adapter is set or the page is
     * closing, which is how the error tests end.
     */
    private RecommendActivity openList() throws Exception {
        RecommendActivity recommend = Screens.open(new Intent(app, RecommendActivity.class));
        Screens.await(() -> recommend.getListAdapter() != null || recommend.isFinishing());
        return recommend;
    }

    /**
     * Returns the drawable resource that the row's status image was created from; this is what
     * tells the four statuses apart.
     */
    private static int status(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.app_status)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks the row at the given position, which opens a dialog, then presses the given dialog
     * button and runs pending work.
     */
    private static void tap(RecommendActivity recommend, int position, int button) {
        ListView list = recommend.getListView();
        list.performItemClick(null, position, position);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Screens.idle();
    }

    @Before
    public void setUp() throws Exception {
        // System properties are shared by the whole JVM, so both proxy ports are set again before
        // every test.
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyPort", port);
        // A mounted external store lets the page look for apks in the public Downloads folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Paint Box is installed so that its row reads as up to date.
        Screens.installApp("com.example.paint", "Paint Box", 0, 5);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // A copy of the Story Time apk in Downloads makes that row read as ready to install.
        Files.copy(Paths.get("stubs/recommend/files/apk/com.example.stories.apk"),
                new File(downloads, "com.example.stories.apk").toPath());
    }

    @Test
    public void listShowsEachAppWithItsStatusAndTapsActOnIt() throws Exception {
        RecommendActivity recommend = openList();
        ListView list = recommend.getListView();
        // names and statuses are parallel arrays in list order.
        String[] names = {"Puzzle Garden", "Story Time", "Paint Box", "Kids Protection"};
        int[] statuses = {R.drawable.ic_status_to_download, R.drawable.ic_status_to_install,
                R.drawable.ic_status_up_to_date, R.drawable.ic_status_out_of_date};
        View[] rows = new View[names.length];
        for (int i = 0; i < names.length; i++) {
            rows[i] = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], ((TextView) rows[i].findViewById(R.id.app_name)).getText().toString());
            assertEquals(statuses[i], status(rows[i]));
        }
        // Icons load separately from the rows, so the test waits until the first row's icon is
        // set.
        Screens.await(() -> ((ImageView) rows[0].findViewById(R.id.app_icon)).getDrawable() != null);

        // Confirming an app not yet downloaded starts the download service with the apk url,
        // package name and display name as extras.
        tap(recommend, 0, DialogInterface.BUTTON_POSITIVE);
        Intent download = Screens.startedService(DownloadExecutableService.class);
        assertEquals("https://recommend.example/apk/com.example.puzzle.apk", download.getStringExtra("apk.url"));
        assertEquals("com.example.puzzle", download.getStringExtra("apk.package.name"));
        assertEquals("Puzzle Garden", download.getStringExtra("apk.name"));

        // The out-of-date row for the app itself also leads to a download, of its own package.
        tap(recommend, 3, DialogInterface.BUTTON_POSITIVE);
        assertEquals("com.pelsavio.kidsprotection",
                Screens.startedService(DownloadExecutableService.class).getStringExtra("apk.package.name"));

        // For the apk already in Downloads, confirming opens the installer: an ACTION_VIEW intent
        // on the file's uri with the package-archive MIME type.
        tap(recommend, 1, DialogInterface.BUTTON_POSITIVE);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "com.example.stories.apk")), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // With no active network, confirming a download brings up a second dialog, whose confirm
        // button opens the wireless settings.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(recommend, 0, DialogInterface.BUTTON_POSITIVE);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aBrokenDownloadLeavesTheOtherStatuses() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // A three-byte file saved under the app's own apk name must not change the statuses of row
        // 2 or row 3.
        Files.write(new File(downloads, "com.pelsavio.kidsprotection.apk").toPath(), new byte[] {1, 2, 3});
        ListView list = openList().getListView();
        assertEquals(R.drawable.ic_status_up_to_date, status(list.getAdapter().getView(2, null, list)));
        assertEquals(R.drawable.ic_status_out_of_date, status(list.getAdapter().getView(3, null, list)));
    }

    @Test
    public void withoutNetworkThePageCloses() throws Exception {
        // Without an active network the page does not load; it shows the no-network toast and
        // finishes.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecommendActivity recommend = openList();
        assertEquals(app.getString(R.string.toast_msg_no_network), ShadowToast.getTextOfLatestToast());
        assertTrue(recommend.isFinishing());
    }

    @Test
    public void aListThatCannotBeHadClosesThePage() throws Exception {
        // With an empty temporary directory served, the list request finds nothing. The extra
        // server is destroyed in finally even when an assert fails.
        Process empty = Screens.serve(Files.createTempDirectory("empty").toString());
        try {
            RecommendActivity recommend = openList();
            assertEquals(app.getString(R.string.toast_msg_download_recommend_file_error),
                    ShadowToast.getTextOfLatestToast());
            assertTrue(recommend.isFinishing());
        } finally {
            empty.destroy();
        }
    }
}
