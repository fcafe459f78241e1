package com.eldatix.bigdata.clientanaytics.lib;

import android.util.Log;

class LogUtil {
    private static final String TAG = "AggAnalytics";
    /** Set by AggAnalyticsConfig.debugable; debug lines are written only when it is on. */
    static boolean debug;

    static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    static void e(String msg) {
        Log.e(TAG, msg);
    }
}
