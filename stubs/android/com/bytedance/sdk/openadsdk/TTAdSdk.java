// Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk), which no registry serves. Plain: it
// delivers a placeholder ad (a solid coloured view) for a non-empty code id and no ad otherwise.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/** The SDK's entry: init once with the app id, then getAdManager(). */
public final class TTAdSdk {
    private static volatile TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new StandInAdNative(context);
        }

        @Override
        public String getSDKVersion() {
            return "0.0.0-stand-in";
        }
    };

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        if (adConfig == null || adConfig.getAppId() == null || adConfig.getAppId().isEmpty()) {
            Log.w("TTAdSdk", "init without an app id");
            return;
        }
        config = adConfig;
        Log.d("TTAdSdk", "init " + adConfig.getAppId() + " " + adConfig.getAppName());
    }

    static boolean isInitialised() {
        return config != null;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
