/*
 * Handles the result of ProfileObserverManager binding to SettingObserverService. On connect, it
 * stores the service in the manager and registers the manager as an IntentListener, so
 * notify-change intents reach it. On disconnect, it clears the manager's service reference.
 */
package com.pelsavio.kidsprotection.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class ObserverConnection
    implements ServiceConnection
{

    final ProfileObserverManager owner;

    ObserverConnection(ProfileObserverManager manager)
    {
        owner = manager;
    }

    public void onServiceConnected(ComponentName name, IBinder binder)
    {
        Log.d("SmartSwitch-ProfileObserverManager", "Service connected");
        // The cast holds because SettingObserverService.onBind returns a LocalBinder within this
        // process.
        owner.service = ((LocalBinder)binder).getService();
        owner.service.addListener(owner);
    }

    public void onServiceDisconnected(ComponentName name)
    {
        Log.d("SmartSwitch-ProfileObserverManager", "Service disconnected");
        owner.service = null;
    }
}
