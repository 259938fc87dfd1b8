/*
 * Sets the system screen brightness. It first switches brightness mode to manual, so the automatic
 * mode does not override the stored value. It then notifies observers of the brightness setting
 * URI so they pick up the change.
 */
package com.pelsavio.kidsprotection.util;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;

public class BrightnessSettings
{

    public BrightnessSettings()
    {
    }

    public static void setScreenBrightness(ContentResolver contentResolver, int value)
    {
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, value);
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, value);
        contentResolver.notifyChange(uri, null);
    }
}
