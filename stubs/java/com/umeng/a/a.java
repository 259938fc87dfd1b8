// Stand-in for the Umeng analytics SDK's short-named entry points, which no registry here serves:
// it logs each call and sends nothing.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class a {
    private static final String TAG = "umeng";

    public static void a(Context context) {
        Log.d(TAG, "a " + context);
    }

    public static void b(Context context) {
        Log.d(TAG, "b " + context);
    }

    public static void c(Context context) {
        Log.d(TAG, "c " + context);
    }

    public static void a(Context context, String eventId) {
        Log.d(TAG, "a " + context + " " + eventId);
    }

    public static void a(Context context, String eventId, Map values) {
        Log.d(TAG, "a " + context + " " + eventId + " " + values);
    }
}
