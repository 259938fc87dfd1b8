/*
 * Wraps one launchable activity as a selectable list entry, holding its package, class, activity
 * metadata, an icon slot and a selection flag. The display label is worked out once, in the
 * constructor.
 */
package com.pelsavio.kidsprotection.ui;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;

public class AppInfo {
    String packageName;
    String className;
    ActivityInfo activityInfo;
    public String label;
    Drawable icon;
    boolean selected;

    AppInfo(PackageManager pm, ActivityInfo aInfo, boolean select) {
        packageName = aInfo.packageName;
        activityInfo = aInfo;
        className = aInfo.name;
        selected = select;
        File file = new File(aInfo.applicationInfo.sourceDir);
        CharSequence c = null;
        // The label is loaded only while the app's source file still exists on disk. If the file
        // is gone, or loading returns null, the package name is used as the label.
        if(file.exists()) {
            c = aInfo.loadLabel(pm);
        }
        label = c == null ? packageName : c.toString();
    }

}
