/*
 * Runs on the service's HandlerThread looper. For message code 1, which dispatchIntent posts, it
 * passes the carried intent to the service's IntentListeners in registration order. It ignores
 * other codes.
 */
package com.pelsavio.kidsprotection.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;

final class ServiceHandler extends Handler
{

    final SettingObserverService service;

    ServiceHandler(SettingObserverService service, Looper looper)
    {
        super(looper);
        this.service = service;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        default:
            break;

        case 1:
            Intent intent = (Intent)message.obj;
            for(Iterator it = service.listeners.iterator(); it.hasNext();)
                ((IntentListener)it.next()).onIntentReceived(intent);
            break;
        }
    }
}
