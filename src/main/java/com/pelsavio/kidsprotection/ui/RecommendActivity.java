/*
 * List screen of recommended apps. When a network is available it loads a feed in the background
 * and offers to download, install or update each item. onListItemClick stores the tapped entry in
 * selectedItem and picks one of the numbered managed dialogs, whose button listeners call back
 * into startApkDownload or installApk. The fetch starts in onStart and is cancelled in onStop, so
 * it reruns each time the screen becomes visible.
 */
package com.pelsavio.kidsprotection.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.updateagent.service.DownloadExecutableService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class RecommendActivity extends ListActivity {

    /**
     * Handle kept so onStop can cancel a running load.
     */
    private AsyncTask fetchTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.title_trend_recommend_app);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no connected, available network, the screen shows a toast and closes at once
        // instead of fetching.
        if(info == null || !info.isConnected() || !info.isAvailable()) {
            Toast.makeText(this, R.string.toast_msg_no_network, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            try {
                // A new load starts on every onStart, replacing the handle from the previous one.
                fetchTask = new RecommendLoadTask(this).execute(new URL[] { new URL("https://recommend.example/mobilerecommend/recommend.xml") });
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(fetchTask != null) {
            // cancel(true) also interrupts the task's thread if it is mid-load, and the task's
            // result is then not delivered through onPostExecute.
            fetchTask.cancel(true);
        }
    }

/**
 * Entry last tapped in the list. Dialogs 0, 2, 3 and 4 and their listeners read it, so it must be
 * set before any of them shows.
 */
RecommendApp selectedItem;
    final void startApkDownload(String url, String packageName, String appName, String text) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Only availability is checked here, not connectivity as in onStart; with no network,
        // dialog 1 offers the network settings. Otherwise the toast shows and the download service
        // receives the url, package name and app name as extras.
        if ((activeNetInfo == null) || (!activeNetInfo.isAvailable())) {
            showDialog(1);
        } else {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(RecommendActivity.this, DownloadExecutableService.class);
            intent.putExtra("apk.url", url);
            intent.putExtra("apk.package.name", packageName);
            intent.putExtra("apk.name", appName);
            startService(intent);
        }
    }
    /**
     * Opens the package installer for the downloaded apk.
     */
    final void installApk(String path) {
        // The apk is looked up in the public Downloads folder under the given name plus .apk, so
        // foo becomes Downloads/foo.apk. NEW_TASK starts the installer in its own task.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), path+".apk");
        Intent installIntent = new Intent();
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setAction(Intent.ACTION_VIEW);
        installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(installIntent);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;
        switch (id) {
            case 0:
                // Download needs mounted external storage. Otherwise a toast shows and null is
                // returned, so no dialog appears and the next showDialog(0) tries again.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    dialog = new AlertDialog.Builder(this).setTitle(selectedItem.name)
                            .setMessage(selectedItem.description)
                            .setPositiveButton(getResources().getString(R.string.download), new DownloadConfirmListener(this))
                            .setNegativeButton(getResources().getString(R.string.cancel), new DownloadCancelListener(this)).create();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.sd_card_remind), Toast.LENGTH_SHORT).show();
                }
                break;

            case 1:
                dialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.network_is_closed))
                        .setMessage(getResources().getString(R.string.no_available_network))
                        .setPositiveButton(getResources().getString(R.string.ok2), new OpenNetworkSettingsListener(this))
                        .setNegativeButton(getResources().getString(R.string.cancel), new IgnoreClickListener(this)).create();
                break;

            case 2:
                dialog = new AlertDialog.Builder(this).setTitle(selectedItem.name)
                        .setMessage(getResources().getString(R.string.want_to_update))
                        .setPositiveButton(getResources().getString(R.string.ok2), new UpdateClickListener(this))
                        .setNegativeButton(getResources().getString(R.string.cancel), new UpdateCancelListener(this)).create();
                break;

            case 3:
                dialog = new AlertDialog.Builder(this).setTitle(selectedItem.name)
                        .setMessage(getResources().getString(R.string.the_latest_version))
                        .setPositiveButton(getResources().getString(R.string.ok2), new CancelClickListener(this)).create();
                break;

            case 4:
                dialog = new AlertDialog.Builder(this).setTitle(selectedItem.name)
                        .setMessage(selectedItem.description)
                        .setPositiveButton(getResources().getString(R.string.install), new InstallConfirmListener(this))
                        .setNegativeButton(getResources().getString(R.string.cancel), new InstallCancelListener(this)).create();
                break;

            default:
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 0:
            case 4:
                dialog.setTitle(selectedItem.name);
                ((AlertDialog) dialog).setMessage(selectedItem.description);
            case 2:
                dialog.setTitle(selectedItem.name);
            case 3:
                dialog.setTitle(selectedItem.name);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The flags are checked in order, so an up-to-date item gets dialog 3 even if other flags
        // are set. An item with none of the three flags gets the download dialog.
        selectedItem = (RecommendApp)getListAdapter().getItem(position);

        if(selectedItem.upToDate) {
            showDialog(3);
        } else if(selectedItem.outOfDate) {
            showDialog(2);
        }else if(selectedItem.toInstall) {
            showDialog(4);
        } else {
            showDialog(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    private static final String TAG = RecommendActivity.class.getSimpleName();
}
