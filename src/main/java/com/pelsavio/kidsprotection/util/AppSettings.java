/*
 * Static access to the app's default SharedPreferences. Each setter opens an editor, writes one
 * key and commits; each getter reads one key with a fixed default. init must be called with a
 * Context before any getter or setter, because prefs stays null until then and every accessor
 * dereferences it. An in-memory list of package names is also kept here: collectPackageNames fills
 * it, and getPackageNames hands out that same mutable instance.
 */
package com.pelsavio.kidsprotection.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppSettings {

	private static ArrayList pendingPackages = new ArrayList();
	public static List packageNames = new ArrayList();

	/**
	 * Shared by every accessor and assigned only in init.
	 */
	private static SharedPreferences prefs = null;

    /**
     * Fixed public array of game package names, held only in memory.
     */
    public static String gamePackages[] = {
               "com.rovio.angrybirdsrio","com.rovio.angrybirds", "com.outfit7.talkingtom" , "com.outfit7.talkingtom2free",
                "com.popcap.pvz" , "com.wikilibs.fan_pvz_fan_2_app", "com.wikilibs.fan_plants_zombies_strategy_2"
         };
    
	public static void setSoundSetting(int setting) {
        // commit writes to storage before returning, unlike apply; the boolean it returns is not
        // checked here or in the other setters.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("sound_setting", setting);
        editor.commit();
    }
    public static void init(Context context) {
    	prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
    public static void setPasswordChanged(Boolean yes) {
    	SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_change_password", yes);
        editor.commit();
    }
    
    public static void setMainKey(String key) {
    	SharedPreferences.Editor editor = prefs.edit();
        editor.putString("main_key", key);
        editor.commit();
	}
    
    /**
     * Replaces the list with the packages of appList, so it holds the apps chosen last.
     */
    public static void collectPackageNames(List appList) {
		// Two components from one package add that package twice. Each element must be a
		// ComponentName, or the cast throws.
		packageNames.clear();
		for (Iterator iterator = appList.iterator(); iterator.hasNext();) {
			ComponentName componentName = (ComponentName) iterator.next();
			packageNames.add(componentName.getPackageName());
		}
	}
    
    public static void setHasReadWhatIsNew(boolean has) {
    	SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("has_read_what_is_new", has);
        editor.commit();
	}
    
    public static boolean hasCreatedShortcut() {
		return prefs.getBoolean("has_created_shortcut", false);
	}
    
    public static int getSoundSetting() {
        return prefs.getInt("sound_setting", 0);
    }
    
    public static void setLightSetting(int setting) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("light_setting", setting);
        editor.commit();
    }
    
    public static void setKidsModeGotoSelectedActivity(Boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("kids_mode_goto_selected_activity", value);
        editor.commit();
    }
    
    public static void setHasCreatedShortcut(boolean hasCreate) {
    	SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("has_created_shortcut", hasCreate);
        editor.commit();
	}
    
    public static int getLightSetting() {
        // Brightness level 4 is reported when nothing has been stored yet.
        return prefs.getInt("light_setting", 4);
    }
    
    public static void setTimeControl(int minute) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("time_control", minute);
        editor.commit();
    }
    
    public static void setFirstUse(boolean frist_use) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("frist_use", frist_use);
        editor.commit();
    }
    
    public static int getTimeControl() {
        // 60 is reported when unset; the setter's parameter names the unit as minutes.
        return prefs.getInt("time_control", 60);
    }
    
    public static Boolean isChangePassword() {
        return prefs.getBoolean("is_change_password", false);
    }
    public static boolean isFirstUse() {
        // Defaults to true, so a fresh install reports first use until setFirstUse(false) has been
        // committed.
        return prefs.getBoolean("frist_use", true);
    }
    public static String getMainKey() {
		return prefs.getString("main_key", "");
	}
    
    public static List getPackageNames() {
		// Returns the live list, not a copy, so callers see later collectPackageNames refills and
		// can also modify it.
		return packageNames;
	}
}
