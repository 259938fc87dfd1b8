/*
 * Binder that SettingObserverService.onBind returns, so an in-process client can cast it and reach
 * the service object directly.
 */
package com.pelsavio.kidsprotection.util;

import android.os.Binder;

public class LocalBinder extends Binder
{

    final SettingObserverService service;

    public LocalBinder(SettingObserverService service)
    {
        this.service = service;
    }

    SettingObserverService getService()
    {
        return service;
    }
}
