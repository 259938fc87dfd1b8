/*
 * Lets the user choose which apps belong to the "__KID__" profile. onCreate lists every launchable
 * activity except this app's own, system apps and same-vendor packages. It marks those already
 * saved in the profile, sorts them in the shared AppSelectionModel and shows them through
 * AppListAdapter. The radio buttons switch the adapter between all apps and selected apps only.
 * Every pause writes the selection back to the profile, and Next moves on to InputPasswordActivity
 * only when at least one app is selected.
 */
package com.pelsavio.kidsprotection.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.util.AppSettings;
import com.pelsavio.kidsprotection.util.ProfileFactory;
import com.pelsavio.kidsprotection.util.ProfileManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChooseAppsActivity extends Activity {
    private ListView listView;
    private PackageManager packageManager;
    private AppListAdapter adapter;
    /**
     * Created in the constructor so it exists before onCreate builds the adapter around it. The
     * adapter, the check on Next and the save in onPause all share it.
     */
    private AppSelectionModel selection;

    public ChooseAppsActivity() {
        selection = new AppSelectionModel();
    }

    private void showApps(String criteria, boolean selected) {
        // The view is looked up and the adapter reattached on each call, so the list redraws with
        // the new filter.
        listView = (ListView) findViewById(R.id.app_list);
        adapter.setSelectedOnly(selected);
        listView.setAdapter(adapter);
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rb_all_apps: {
                showApps("", false);
                break;
            }
            case R.id.rb_child_apps: {
                showApps("", true);
                break;
            }
            case R.id.btn_next:  {
                // With nothing selected, the screen stays here and shows a hint instead of moving
                // on.
                if(selection.selectedCount() > 0) {
                    Intent intent = new Intent(ChooseAppsActivity.this, InputPasswordActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.please_choose_App),Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_apps);

        ((TextView)findViewById(R.id.tv_title_name)).setText(R.string.choose_app);

        packageManager = getPackageManager();
        adapter = new AppListAdapter(this, selection, packageManager);

        // since this is the first time for the user to setup the app, show the footer.
        if (AppSettings.isFirstUse()) {
            // The footer is made visible only on first use; otherwise it keeps the visibility set
            // in the layout.
            findViewById(R.id.layout_footer).setVisibility(View.VISIBLE);
        }

        final String ownPackage = getPackageName();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // We are interested in launchable activities of other packages.
        ProfileManager profile = ProfileFactory.getProfile(this, "__KID__");
        // With no profile, nothing is listed and no adapter is set, so the list stays empty.
        if (profile != null) {
            List<ComponentName> kidApps = profile.loadAppList();
            List<ResolveInfo> availableActivities = packageManager.queryIntentActivities(mainIntent, 0);

            for (ResolveInfo ri : availableActivities) {
                ActivityInfo activityInfo = ri.activityInfo;

                final String activityPkgName = activityInfo.applicationInfo.packageName;

                // Exclude this app itself
                if (ownPackage.equals(activityPkgName))
                    continue;

                // Exclude system apps
                if ((activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                    continue;

                // Exclude applications of the same vendor
                if (activityPkgName.startsWith("com.pelsavio."))
                    continue;

                // ComponentName equality needs both package and class to match, so an entry starts
                // selected only if this exact launcher activity was saved.
                boolean isKid = kidApps.contains(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                AppInfo app = new AppInfo(packageManager, activityInfo, isKid);
                // An app with several launcher activities gets one entry for each activity.
                selection.addApp(app);
            }

            // sort apps
            selection.sortApps();

            showApps("", false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        List<ComponentName> apps = new ArrayList<ComponentName>();
        // The whole list is rewritten on each pause, so an empty selection is saved as an empty
        // list.
        for (AppInfo app : selection.getSelectedApps()) {
            ComponentName name = new ComponentName(app.packageName, app.className);
            apps.add(name);
        }
        ProfileManager profile = ProfileFactory.getProfile(this, "__KID__");
        if (profile != null)
            profile.saveAppList(apps);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
