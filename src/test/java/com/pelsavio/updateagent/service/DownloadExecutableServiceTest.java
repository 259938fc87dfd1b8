/*
 * Runs DownloadExecutableService for one apk against a local server and follows it from start to
 * finish. While downloading, it shows a notification titled with the app name and using the
 * downloading icon. When done, the file sits in the public Downloads folder as the package name
 * plus .apk. The installer is opened on that file and the notification is removed. The server is
 * destroyed in finally even when an assert fails.
 */
package com.pelsavio.updateagent.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.pelsavio.kidsprotection.Screens;
import com.pelsavio.updateagent.DrawableRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Downloading an APK and opening the installer for it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadExecutableServiceTest {

    @Test
    public void downloadsIntoDownloadsWithNotificationThenOpensInstaller() throws Exception {
        Process server = Screens.serve("stubs/recommend/files");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The service reads the apk url, package name and display name from these three
            // extras.
            Intent start = new Intent(app, DownloadExecutableService.class)
                    .putExtra("apk.url", "https://recommend.example/apk/com.example.puzzle.apk")
                    .putExtra("apk.package.name", "com.example.puzzle")
                    .putExtra("apk.name", "Puzzle Garden");
            // create followed by startCommand, with flags 0 and start id 1, runs the service the
            // way a real start would.
            Robolectric.buildService(DownloadExecutableService.class, start).create().startCommand(0, 1);

            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is read right after the start call, and the test expects it to be
            // there while the download is running.
            Notification shown = shadowOf(notifications).getAllNotifications().get(0);
            assertEquals("Puzzle Garden", shadowOf(shown).getContentTitle().toString());
            assertEquals(DrawableRes.ua__ic_stat_notify_downloading, shown.getSmallIcon().getResId());

            // Downloading runs in the background, and the installer's start marks the end. The
            // test therefore waits for any started activity without consuming it.
            Screens.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "com.example.puzzle.apk");
            // The saved file must match the served apk byte for byte.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/recommend/files/apk/com.example.puzzle.apk")),
                    Files.readAllBytes(apk.toPath()));
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals(Uri.fromFile(apk), install.getData());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // Once the download is finished, the progress notification is gone.
            assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        } finally {
            server.destroy();
        }
    }
}
