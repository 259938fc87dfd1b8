/*
 * Service that moves notify-change start commands onto its own background HandlerThread. There,
 * ServiceHandler passes each intent to the IntentListeners added through the LocalBinder. onCreate
 * creates the thread and handler, so it must run before any dispatch; onDestroy quits the looper.
 */
package com.pelsavio.kidsprotection.util;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import java.util.ArrayList;

public class SettingObserverService extends Service {

	private final IBinder binder = new LocalBinder(this);

	private Handler handler;

	private HandlerThread thread;

	ArrayList listeners = new ArrayList();

	void dispatchIntent(Intent intent) {
		handler.sendMessage(Message.obtain(handler, 1, intent));
	}

	public void addListener(IntentListener intentlistener) {
		listeners.add(intentlistener);
	}

	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void onCreate() {
		thread = new HandlerThread(SettingObserverService.class.getName());
		thread.start();
		handler = new ServiceHandler(this, thread.getLooper());
	}

	public void onDestroy() {
		thread.quit();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// Null intents, which a sticky restart delivers, and other actions are ignored.
		if (intent != null
				&& "com.pelsavio.smartswitch.settings.ACTION_NOTIFY_CHANGE"
						.equals(intent.getAction())) {
			dispatchIntent(intent);
		}
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}
}
