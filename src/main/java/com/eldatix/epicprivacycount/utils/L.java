package com.eldatix.epicprivacycount.utils;

import android.util.Log;

/**
 * Log output of the privacy-call counter, all under one tag.
 */
public class L {
    private static final String TAG = "EpicMars";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
