package com.pelsavio.kidsprotection.util;

public abstract interface SettingListener
{

    /**
     * type is a bit value, for example 4 when an app list was saved.
     */
    public abstract void onSettingChanged(String name, int type);
}
