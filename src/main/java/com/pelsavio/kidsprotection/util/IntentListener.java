package com.pelsavio.kidsprotection.util;

import android.content.Intent;

/**
 * Called on the service's handler thread for each forwarded notice.
 */
public abstract interface IntentListener
{

    public abstract void onIntentReceived(Intent intent);
}
