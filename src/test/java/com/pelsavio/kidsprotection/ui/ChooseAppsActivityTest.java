/*
 * Covers the app-choice screen from start to finish and the sort rule on its own. The first test
 * installs apps, checks which are listed and in what order, ticks one, saves, passes the save
 * through the bound observer service, and checks that kids mode shows only that app. The second
 * test calls AppNameComparator on AppInfo objects built by hand.
 */
package com.pelsavio.kidsprotection.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsavio.kidsprotection.R;
import com.pelsavio.kidsprotection.Screens;
import com.pelsavio.kidsprotection.util.AppNameComparator;
import com.pelsavio.kidsprotection.util.AppSettings;
import com.pelsavio.kidsprotection.util.ProfileFactory;
import com.pelsavio.kidsprotection.util.SettingObserverService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Choosing the child's apps, and the order of the list. */
@RunWith(RobolectricTestRunner.class)
public class ChooseAppsActivityTest {

    /**
     * Reads the labels in adapter order, so a filter or sort change shows up directly in the
     * compared list.
     */
    private static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            labels.add(((AppInfo) list.getAdapter().getItem(i)).label);
        return labels;
    }

    @Test
    public void listsOtherVendorsAppsInPinyinOrderAndSavesTheChosenOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A system app and an app whose package shares this app's vendor prefix are installed but
        // are expected to be left out of the list.
        Screens.installApp("com.android.settings", "Settings", ApplicationInfo.FLAG_SYSTEM, 1);
        Screens.installApp("com.pelsavio.browser", "Browser", 0, 1);
        Screens.installApp("com.example.zoo", "Zoo", 0, 1);
        ComponentName apple = Screens.installApp("com.example.apple", "苹果", 0, 1);
        Screens.installApp("com.example.ball", "ball", 0, 1);
        Screens.installApp("com.example.cat", "猫", 0, 1);
        SettingObserverService observer = Screens.bindObserverService();

        ActivityController<ChooseAppsActivity> controller = Robolectric.buildActivity(ChooseAppsActivity.class).setup();
        ChooseAppsActivity choose = controller.get();
        ListView list = (ListView) choose.findViewById(R.id.app_list);
        // Sorted by first letter, ignoring case, with Chinese labels placed by their pinyin
        // initial: b, then m for 猫, p for 苹果, and z.
        assertEquals(Arrays.asList("ball", "猫", "苹果", "Zoo"), labels(list));
        // The footer holding the next button is expected to be visible on this screen.
        assertEquals(View.VISIBLE, choose.findViewById(R.id.layout_footer).getVisibility());

        choose.findViewById(R.id.btn_next).performClick();
        // With nothing ticked, next only shows a toast and starts no screen.
        assertEquals(app.getString(R.string.please_choose_App), ShadowToast.getTextOfLatestToast());

        // Row 2 of the sorted list is 苹果; ticking its box marks that app as chosen.
        View row = list.getAdapter().getView(2, null, list);
        ((CheckBox) row.findViewById(R.id.checkbox)).setChecked(true);
        assertEquals("苹果", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        // The child-apps filter shows only the ticked apps, and switching back restores all four.
        choose.findViewById(R.id.rb_child_apps).performClick();
        assertEquals(Arrays.asList("苹果"), labels(list));
        choose.findViewById(R.id.rb_all_apps).performClick();
        assertEquals(4, list.getAdapter().getCount());

        choose.findViewById(R.id.btn_next).performClick();
        assertTrue(Screens.next() instanceof InputPasswordActivity);
        // The saved list is read only after the screen is paused and stopped and the main looper
        // has run.
        controller.pause().stop();
        Screens.idle();
        // Only the ticked app is saved, as its component name.
        assertEquals(Arrays.asList(apple), ProfileFactory.getProfile(app, "__KID__").loadAppList());

        // Robolectric records service starts without running them, so each start meant for the
        // observer service is passed to the bound instance by hand.
        for (Intent start; (start = Screens.startedService(SettingObserverService.class)) != null; )
            observer.onStartCommand(start, 0, 1);
        String notified = "[4] __KID__: notified!";
        // Polls the log tag for up to five seconds, 50 checks 100 ms apart, because the notice is
        // written from other work.
        for (int i = 0; i < 50 && !ShadowLog.getLogsForTag("SmartSwitch-ProfileObserverManager").toString().contains(notified); i++)
            Thread.sleep(100);
        assertTrue(ShadowLog.getLogsForTag("SmartSwitch-ProfileObserverManager").toString().contains(notified));

        AppSettings.setFirstUse(false);
        KidsModeActivity kidsMode = Screens.open(new Intent(app, KidsModeActivity.class));
        // Kids mode reads the saved list and shows exactly the one chosen app.
        assertEquals(1, ((GridView) kidsMode.findViewById(R.id.kids_all_apps)).getAdapter().getCount());
    }

    /**
     * Builds an AppInfo with only a label set; its APK path names no file, which AppIconLoadTask
     * treats as nothing to load.
     */
    private static AppInfo app(String label) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = "com.example.app";
        activity.name = "com.example.app.Main";
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.sourceDir = "/nonexistent.apk";
        AppInfo info = new AppInfo(null, activity, false);
        info.label = label;
        return info;
    }

    @Test
    public void namesSortByPinyinInitialIgnoringCaseNullLastShorterFirst() {
        AppNameComparator comparator = new AppNameComparator();
        assertTrue(comparator.compare(app("apple"), app("Banana")) < 0);
        assertTrue(comparator.compare(app("Banana"), app("apple")) > 0);
        assertEquals(0, comparator.compare(app("ABC"), app("abc")));
        // 猫 has pinyin initial m, so it falls after Lion and before Nest.
        assertTrue(comparator.compare(app("猫"), app("Lion")) > 0);
        assertTrue(comparator.compare(app("猫"), app("Nest")) < 0);
        // A null label sorts after any name, whichever side it is on.
        assertTrue(comparator.compare(app(null), app("Zoo")) > 0);
        assertTrue(comparator.compare(app("Zoo"), app(null)) < 0);
        // When one name is the start of the other, the shorter sorts first.
        assertTrue(comparator.compare(app("Ab"), app("Abc")) < 0);
        assertTrue(comparator.compare(app("Abc"), app("Ab")) > 0);
    }
}
