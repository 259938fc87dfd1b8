// Stand-in for the Umeng analytics SDK, which no registry here serves: it logs each call and sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context);
    }

    public static void onError(Context context) {
        Log.d(TAG, "onError " + context);
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + context + " " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map values) {
        Log.d(TAG, "onEvent " + context + " " + eventId + " " + values);
    }
}
