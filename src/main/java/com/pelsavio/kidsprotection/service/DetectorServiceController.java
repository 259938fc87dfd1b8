/*
 * Static helpers that start or stop DetectorService. Starting a service that is already running
 * reaches onStartCommand again without a second onCreate.
 */
package com.pelsavio.kidsprotection.service;

import android.content.Context;
import android.content.Intent;

public class DetectorServiceController {
    public static void startDetectorService(Context context) {
        context.startService(new Intent(context, DetectorService.class));
    }

    public static void stopDetectorService(Context context) {
        context.stopService(new Intent(context, DetectorService.class));
    }
}
