/*
 * Stores a profile's chosen app components in a private file named profile plus ".app.list", one
 * "package/class" line each, and creates the profile's preferences on first use. loadAppList and
 * saveAppList lock ProfileFactory.class, the same lock ProfileFactory.getProfile holds, so reads
 * and writes do not interleave with profile lookup and creation. After each save,
 * ProfileObserverManager is told with change type 4 so matching listeners can react.
 */
package com.pelsavio.kidsprotection.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class ProfileManager
{
    private static final Pattern SLASH_PATTERN = Pattern.compile("/");
    private final Context context;
    private final String profileName;

    ProfileManager(Context context, String name)
    {
        this.context = context;
        profileName = name;
    }

    /**
     * The file's existence alone marks a profile as initialized; an empty file counts.
     */
    public static synchronized boolean hasAppList(Context context, String profileName)
    {
        String appListFileName = profileName + ".app.list";
        File appListFile = context.getFileStreamPath(appListFileName);
        return appListFile.exists();
    }

    /**
     * Turns on parental control in the profile's own preference file and creates an empty app
     * list, so hasAppList becomes true. An IOException is only printed.
     */
    public static synchronized void initProfile(Context context, String profileName)
    {
		try {
			SharedPreferences.Editor editor = context.getSharedPreferences(
					profileName + ".pref", Context.MODE_PRIVATE).edit();
			editor.putBoolean("parental_control_enabled", true);
			editor.commit();
			
			String appListFileName = profileName + ".app.list";
			FileOutputStream fos = context
					.openFileOutput(appListFileName, Context.MODE_PRIVATE);
			fos.close();
			ProfileFactory.getProfile(context, profileName);
		} catch (IOException e) {
			e.printStackTrace();
			
		}
    }

    public List loadAppList()
    {
        List appList = new ArrayList();
        synchronized (ProfileFactory.class) {
			try {
				String appListFileName = profileName + ".app.list";
				BufferedReader br = new BufferedReader(
						new InputStreamReader(
								context.openFileInput(appListFileName)));

				String s;
				while ((s = br.readLine()) != null) {
					String arr[] = SLASH_PATTERN.split(s);
					// Lines without exactly two parts are dropped: "a/b/c" gives three parts, and
					// both "a/" and an empty line give one, because split drops trailing empty
					// strings.
					if (arr.length == 2) {
						appList.add(new ComponentName(arr[0], arr[1]));
					}
				}
				br.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        return appList;
    }

    public void saveAppList(List appList)
    {
        synchronized (ProfileFactory.class) {
			try {
				String appListFileName = profileName + ".app.list";
				// MODE_PRIVATE output replaces the old file, so the list is rewritten in full each
				// time.
				OutputStreamWriter osw = new OutputStreamWriter(
						context.openFileOutput(appListFileName, Context.MODE_PRIVATE));
				BufferedWriter bw = new BufferedWriter(osw);
				for (Iterator it = appList.iterator(); it.hasNext();) {
					ComponentName componentName = (ComponentName) it.next();
					String s = componentName.getPackageName() + "/"
							+ componentName.getClassName();
					// The newline terminator matches the readLine loop in loadAppList.
					bw.write(s + "\n");
					Log.d("ProfileManager", "App list stored: " + s);
				}

				bw.close();
				// Runs after close, so listeners reloading the file see the complete list. Only
				// listeners whose mask includes bit 4 receive it.
				ProfileObserverManager
						.getInstance(context)
						.notifyChange(profileName, 4);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }
}
