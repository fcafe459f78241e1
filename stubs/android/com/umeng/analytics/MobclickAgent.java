// Stand-in for Umeng analytics (com.umeng.analytics), an event-statistics service. The served SDK
// (com.umeng.umsdk:common) holds bytecode that the JVM under Robolectric refuses to load (VerifyError).
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Counts custom events; the stand-in writes each one to the log instead of sending it. */
public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.i(TAG, "event " + eventId + " " + attributes);
    }
}
