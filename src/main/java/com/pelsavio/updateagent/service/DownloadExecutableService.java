/*
 * Each start command gets its own AsyncTask, keyed by the start id. onPreExecute posts an ongoing
 * notification under that id. doInBackground streams the HTTP body to the file off the main
 * thread. onPostExecute cancels that notification, opens the installer only when a file came back,
 * and stops the service for that start id. A null intent, as on a restart, starts nothing.
 */
package com.pelsavio.updateagent.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;

import com.pelsavio.updateagent.DrawableRes;
import com.pelsavio.updateagent.StringRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the APK named by the extras apk.url, apk.package.name and apk.name into the public
 * Downloads folder as "<apk.package.name>.apk", with a notification while it downloads, then
 * opens the package installer for it.
 */
public class DownloadExecutableService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // execute() uses AsyncTask's default serial executor, so a second start queues behind
            // the first download instead of running beside it.
            new DownloadTask(this, startId, intent.getStringExtra("apk.package.name"),
                    intent.getStringExtra("apk.name")).execute(intent.getStringExtra("apk.url"));
        }
        // A start that is lost when the process dies is not redelivered, so a broken download is
        // never retried by the system.
        return START_NOT_STICKY;
    }

    private static final class DownloadTask extends AsyncTask<String, Void, File> {
        final DownloadExecutableService service;
        final int startId;
        final String packageName;
        final String appName;
        final NotificationManager notificationManager;

        DownloadTask(DownloadExecutableService service, int startId, String packageName, String appName) {
            this.service = service;
            this.startId = startId;
            this.packageName = packageName;
            this.appName = appName;
            notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        @Override
        protected void onPreExecute() {
            // The notification id is the start id, so each download has its own entry and
            // cancel(startId) removes only that one.
            Notification notification = new Notification.Builder(service)
                    .setSmallIcon(DrawableRes.ua__ic_stat_notify_downloading)
                    .setTicker(service.getString(StringRes.notify_ticker_downloading))
                    .setContentTitle(appName)
                    .setOngoing(true)
                    .build();
            notificationManager.notify(startId, notification);
        }

        @Override
        protected File doInBackground(String... urls) {
            // The file name comes from the package name only, so a second download of the same
            // package writes over the earlier file.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    packageName + ".apk");
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(urls[0]).openConnection();
                // Any status other than 200, including a redirect, yields null: no file is written
                // and no installer opens.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return null;
                // Creates the Downloads folder if it is missing, because FileOutputStream fails
                // when the parent folder does not exist.
                file.getParentFile().mkdirs();
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the loop; a positive count
                // is written as it comes.
                while ((n = in.read(buffer)) > 0)
                    out.write(buffer, 0, n);
                out.close();
                in.close();
                return file;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (conn != null)
                    conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // The notification is removed whether or not the download worked.
            notificationManager.cancel(startId);
            if (file != null) {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                // The service has no activity task of its own, so starting an activity from it
                // needs FLAG_ACTIVITY_NEW_TASK.
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                service.startActivity(installIntent);
            }
            // stopSelf(startId) stops the service only when this is the newest start, so a
            // download started later keeps it running.
            service.stopSelf(startId);
        }
    }
}
