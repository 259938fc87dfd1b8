/*
 * Tests the profile layer that choosing apps and kids mode rest on. It covers how a profile's app
 * list file is read, which profile names the factory accepts and what the factory sets up. It also
 * checks how ProfileObserverManager filters change notices by each listener's mask. The app list
 * and preferences live in the application's private files and shared preferences.
 */
package com.pelsavio.kidsprotection.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The profile rules that choosing apps and kids mode rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appListSkipsLinesThatDoNotSplitInTwoAndMissingFileIsEmpty() throws Exception {
        // Before its list file exists, the profile's list is empty rather than an error.
        ProfileManager kid = new ProfileManager(app, "__KID__");
        assertTrue(kid.loadAppList().isEmpty());

        // Mode 0 is MODE_PRIVATE; the file name is the profile name plus .app.list.
        FileOutputStream out = app.openFileOutput("__KID__.app.list", 0);
        // Each line is split on "/" into package and class. "broken" gives one part and "a/b/c"
        // gives three, so both are skipped and only the two well-formed lines remain, in file
        // order.
        out.write("com.example.game/com.example.game.Main\nbroken\na/b/c\ncom.example.chat/.Chat\n".getBytes());
        out.close();
        assertEquals(Arrays.asList(new ComponentName("com.example.game", "com.example.game.Main"),
                new ComponentName("com.example.chat", ".Chat")), kid.loadAppList());
    }

    @Test
    public void factoryMakesOnlyTheKidAndParentProfiles() {
        // Null and unknown names give no profile, and an unknown name has no list file.
        assertNull(ProfileFactory.getProfile(app, null));
        assertNull(ProfileFactory.getProfile(app, "__GUEST__"));
        assertFalse(ProfileManager.hasAppList(app, "__GUEST__"));

        assertNotNull(ProfileFactory.getProfile(app, "__KID__"));
        assertNotNull(ProfileFactory.getProfile(app, "__PARENT__"));
        // Making the parent profile leaves an app list behind, and making the kid profile turns
        // parental control on in its preferences.
        assertTrue(ProfileManager.hasAppList(app, "__PARENT__"));
        assertTrue(app.getSharedPreferences("__KID__.pref", 0).getBoolean("parental_control_enabled", false));
    }

    @Test
    public void listenersGetTheTypesTheirMaskHolds() {
        final List<Integer> received = new ArrayList<Integer>();
        ProfileObserverManager manager = ProfileObserverManager.getInstance(app);
        manager.addListener(new SettingListener() {
            @Override
            public void onSettingChanged(String name, int type) {
                received.add(type);
            }
        }, 6);
        // The expected result fits delivery only when every bit of the type lies inside the mask
        // 6. So 4&6=4, 2&6=2 and 0&6=0 pass, while 1&6=0 and 5&6=4 differ from their types and are
        // dropped.
        for (int type : new int[] {4, 1, 2, 0, 5}) {
            // Each notice carries the type as an int extra under this key and is fed straight to
            // onIntentReceived, with no broadcast.
            Intent notice = new Intent().putExtra("com.pelsavio.kidsprotection.util.EXTRA_TYPE", type);
            manager.onIntentReceived(notice);
        }
        assertEquals(Arrays.asList(4, 2, 0), received);
    }
}
