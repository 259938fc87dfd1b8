/*
 * Receives a profile name and change type bits for changes that match the mask.
 */
package com.pelsavio.kidsprotection.util;

public interface SettingListener
{

    void onSettingChanged(String name, int type);
}
