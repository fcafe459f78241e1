// Stand-in for Umeng's common SDK (com.umeng.commonsdk), the set-up of an event-statistics service. The served
// SDK (com.umeng.umsdk:common) holds bytecode that the JVM under Robolectric refuses to load (VerifyError).
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/** Starts the statistics SDK: preInit before the privacy notice is accepted, init after. */
public final class UMConfigure {
    private static final String TAG = "UMConfigure";
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    /** Records the app key and channel without collecting anything. */
    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit " + appKey + " channel " + channel);
    }

    /** Starts collecting; the stand-in only logs the settings. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init " + appKey + " channel " + channel + " deviceType " + deviceType);
    }
}
