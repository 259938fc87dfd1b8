/*
 * Process-wide singleton that binds to SettingObserverService through the application context.
 * notifyChange sends the service a start intent carrying a name and a type. The service hands that
 * intent back on its handler thread to onIntentReceived, which calls each registered
 * SettingListener whose mask covers every bit of the type. Delivery is asynchronous, so
 * notifyChange returns before any listener runs.
 */
package com.pelsavio.kidsprotection.util;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ProfileObserverManager
    implements IntentListener
{

    /**
     * Created on the first getInstance call; the Context passed then is kept and used for every
     * later startService.
     */
    private static ProfileObserverManager instance;
    private Context context;
    private List listeners;
    SettingObserverService service;
    private boolean bound = false;
    private ServiceConnection connection;

    private ProfileObserverManager() {
        listeners = new ArrayList();
        connection = new ObserverConnection(this);
    }

    private ProfileObserverManager(Context context)
    {
        listeners = new ArrayList();
        connection = new ObserverConnection(this);
        this.context = context;
        // bound records only whether bindService accepted the request. The connection sets service
        // later, when the binding completes.
        bound = context.getApplicationContext().bindService(new Intent(context, SettingObserverService.class), connection, Context.BIND_AUTO_CREATE);
    }

    static synchronized ProfileObserverManager getInstance(Context context)
    {
        if(instance == null)
            instance = new ProfileObserverManager(context);
        return instance;
    }

    @Override
    public void onIntentReceived(Intent intent)
    {
        String name = intent.getStringExtra("com.pelsavio.kidsprotection.util.EXTRA_NAME");
        // A missing type defaults to 0, which every mask matches, since (mask & 0) == 0.
        int type = intent.getIntExtra("com.pelsavio.kidsprotection.util.EXTRA_TYPE", 0);
        Log.d("SmartSwitch-ProfileObserverManager", "[" + type + "] " + name + ": notified!");
        // Same lock as addListener, so the list is not changed mid-iteration. Listener callbacks
        // run on the service's handler thread while holding this lock.
        synchronized(this) {
        	for (Iterator it = listeners.iterator(); it.hasNext();) {
			    ListenerEntry listener = (ListenerEntry) it.next();
	            // With mask 6, type 4 matches, but type 1 does not. Type 5 needs both bit 1 and
	            // bit 4.
	            if ((listener.mask & type) == type)
	            	listener.listener.onSettingChanged(name, type);
        	}
        }
    }

    /**
     * Registers a listener for the change types whose bits are all in mask.
     */
    public synchronized void addListener(SettingListener listener, int mask)
    {
        ListenerEntry entry = new ListenerEntry();
        entry.listener = listener;
        entry.mask = mask;
        listeners.add(entry);
    }

    public void notifyChange(String name, int type)
    {
        Log.d("SmartSwitch-ProfileObserverManager", "[" + type + "] " + name + ": notifying...");
        // Sent as a start command, not over the binder, so it reaches onStartCommand even before
        // this manager is bound.
        Intent intent = new Intent(context, SettingObserverService.class);
        intent.setAction("com.pelsavio.smartswitch.settings.ACTION_NOTIFY_CHANGE");
        intent.putExtra("com.pelsavio.kidsprotection.util.EXTRA_NAME", name);
        intent.putExtra("com.pelsavio.kidsprotection.util.EXTRA_TYPE", type);
        context.startService(intent);
    }

}
