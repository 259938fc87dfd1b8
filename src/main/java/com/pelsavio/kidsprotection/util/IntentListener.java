/*
 * Callback that ServiceHandler invokes with each dispatched notify-change intent.
 */
package com.pelsavio.kidsprotection.util;

import android.content.Intent;

public interface IntentListener
{

    void onIntentReceived(Intent intent);
}
