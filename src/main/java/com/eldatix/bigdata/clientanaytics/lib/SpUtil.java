/*
 * Stores a long in the app's private "agg_client_analytics" preferences; apply() saves it in the
 * background without waiting.
 */
package com.eldatix.bigdata.clientanaytics.lib;

import android.content.Context;

class SpUtil {
    private static final String SP_NAME = "agg_client_analytics";

    static void putLong(Context context, String key, long value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
