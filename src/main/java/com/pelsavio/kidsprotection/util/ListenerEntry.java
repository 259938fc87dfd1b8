/*
 * Pairs a SettingListener with the bit mask that ProfileObserverManager matches change types
 * against.
 */
package com.pelsavio.kidsprotection.util;

class ListenerEntry
{

    SettingListener listener;
    int mask;

    ListenerEntry()
    {
    }
}
