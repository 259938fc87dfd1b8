/*
 * Restricted home screen that shows only the launchable activities saved in the "__KID__" profile
 * and opens them on tap. componentList runs parallel to the grid adapter, so a tapped position
 * names the component to launch. Each resume does one of four things: it finishes after a correct
 * exit code, shows TimeLockActivity, shows WhatIsNewActivity on first use, or rebuilds the grid
 * and starts DetectorService. Back never leaves directly; it opens ExitActivity.
 */
package com.pelsavio.kidsprotection.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.GridView;

import com.pelsavio.kidsprotection.MyApplication;
import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.service.DetectorServiceController;
import com.pelsavio.kidsprotection.util.AppSettings;
import com.pelsavio.kidsprotection.util.ProfileFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KidsModeActivity extends Activity {
    /**
     * Filled in the same order as appAdapter, so index i is the component shown in grid cell i.
     */
    private List componentList = new ArrayList();
    private GridView appGrid;
    private String ownPackage;
    private SimpleAppAdapter appAdapter;
    private PackageManager packageManager;

    final void launchApp(int position) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The position comes from the grid and indexes componentList.
        intent.setComponent((ComponentName) componentList.get(position));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back cannot leave kids mode; leaving has to go through the exit
        // code.
        Intent intent = new Intent(this, ExitActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kids_mode);

        MobclickAgent.onError(this);

        packageManager = getPackageManager();
        appAdapter = new SimpleAppAdapter(this, packageManager);
        appGrid = (GridView) findViewById(R.id.kids_all_apps);
        ownPackage = getPackageName();

        appAdapter.clear();
        componentList.clear();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER);
        List kidApps = ProfileFactory.getProfile(getApplicationContext(), "__KID__").loadAppList();
        // Gives AppSettings the freshly loaded kid list before DetectorService is started in
        // onResume.
        AppSettings.collectPackageNames(kidApps);
        List availableActivities = packageManager.queryIntentActivities(mainIntent,
                0);

        for (Iterator i = availableActivities.iterator(); i.hasNext();) {
            ResolveInfo ri = (ResolveInfo) i.next();
            ActivityInfo activityInfo = ri.activityInfo;

            if (ownPackage.equals(activityInfo.applicationInfo.packageName))
                continue;

            // Matches on both the package and the activity class, the same test ChooseAppsActivity
            // uses.
            boolean isKid = kidApps.contains(new ComponentName(
                    activityInfo.applicationInfo.packageName, activityInfo.name));
            if (!isKid)
                continue;

            AppInfo app = new AppInfo(packageManager, activityInfo, isKid);
            appAdapter.add(app);
            // Added right after the adapter entry, which keeps the two lists aligned.
            componentList.add(new ComponentName(activityInfo.applicationInfo.packageName,
                    activityInfo.name));
        }
        appGrid.setAdapter(appAdapter);
        appGrid.setOnItemClickListener(new KidsModeItemClickListener(this));
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);

        // Order matters: a pending close wins over the time lock, and the time lock wins over
        // first use.
        if (MyApplication.isKidsModeClosing()) {
            // reset the flag and finish this activity
            MyApplication.setKidsModeClosing(false);
            // Finishing here is what ends kids mode once ExitActivity has accepted the code.
            finish();
        } else if (MyApplication.isTimeLocked()) {
            // directly show %TimeLockActivity%
            Intent i = new Intent(this, TimeLockActivity.class);
            startActivity(i);
        } else if (AppSettings.isFirstUse()) {
            // show %WhatIsNewActivity% for the first time when the user uses
            // "Kid Protection"
            Intent i = new Intent(this, WhatIsNewActivity.class);
            startActivity(i);
        } else {
            // Both lists are cleared before rebuilding, so repeated resumes do not duplicate
            // entries and changes to the profile made elsewhere show on return. Because onResume
            // always follows onCreate, the grid built in onCreate is rebuilt here too.
            componentList.clear();
            appAdapter.clear();

            Intent mainIntent = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER);
            List kidApps = ProfileFactory.getProfile(getApplicationContext(), "__KID__").loadAppList();
            AppSettings.collectPackageNames(kidApps);
            List availableActivities = packageManager.queryIntentActivities(mainIntent,
                    0);

            for (Iterator i = availableActivities.iterator(); i.hasNext();) {
                ResolveInfo ri = (ResolveInfo) i.next();
                ActivityInfo activityInfo = ri.activityInfo;

                if (ownPackage.equals(activityInfo.applicationInfo.packageName))
                    continue;

                boolean isKid = kidApps.contains(new ComponentName(
                        activityInfo.applicationInfo.packageName, activityInfo.name));
                if (!isKid)
                    continue;

                AppInfo app = new AppInfo(packageManager, activityInfo, isKid);
                appAdapter.add(app);
                componentList.add(new ComponentName(activityInfo.applicationInfo.packageName,
                        activityInfo.name));
            }
            appGrid.setAdapter(appAdapter);

            // Called on every such resume; a service that is already running is not created again,
            // so its watcher and timer start only once.
            DetectorServiceController.startDetectorService(this);
        }
    }
}
