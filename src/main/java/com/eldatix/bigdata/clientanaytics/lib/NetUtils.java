/*
 * Reports whether the device is online: it asks ConnectivityManager for the active network, and
 * having none counts as offline.
 */
package com.eldatix.bigdata.clientanaytics.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetUtils {
    static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
