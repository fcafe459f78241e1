package com.eldatix.bigdata.clientanaytics.lib;

import android.content.Context;

/**
 * The app's entry to the activation requests. The first event sets the entrance that the later
 * requests report as where the app was started from.
 */
public class AggAgent {
    /** Where the app was started from, e.g. "desktopIcon"; sent as activeFrom. */
    public static String entrance;

    /** The app was started from its desktop icon. */
    public static void onDesktopIconStart(Context context) {
        entrance = "desktopIcon";
        HttpController.getInstance().requestActivityActive(context, entrance);
    }

    /** The user granted the runtime permission. */
    public static void onAfferPermission(Context context) {
        HttpController.getInstance().requestAfterPermission(context);
    }

    /** The user refused the runtime permission. */
    public static void onAfferPermissionNotGranted(Context context) {
        HttpController.getInstance().requestAfterPermissionNotGranted(context);
    }

    /** The app got its union id. */
    public static void onAfferGetUnionId(Context context) {
        HttpController.getInstance().requestAfterGetUnionId(context);
    }

    /** A request that carries the device fields whatever the union id. */
    public static void onForceDeviceInfo(Context context) {
        HttpController.getInstance().reqByDeviceInfo(context);
    }
}
