// Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk), which no registry serves. Plain: it
// delivers a placeholder ad (a solid coloured view) for a non-empty code id and no ad otherwise.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Answers each load on the main thread, as the SDK does: a placeholder ad, or an error. */
final class StandInAdNative implements TTAdNative {
    /** The SDK was used before TTAdSdk.init. */
    static final int ERROR_NOT_INITIALISED = 4000;
    /** No ad for this code id. */
    static final int ERROR_NO_AD = 20001;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    StandInAdNative(Context context) {
        this.context = context;
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        main.post(() -> {
            if (!TTAdSdk.isInitialised()) {
                listener.onError(ERROR_NOT_INITIALISED, "sdk not initialised");
            } else if (adSlot == null || adSlot.getCodeId() == null || adSlot.getCodeId().isEmpty()) {
                listener.onError(ERROR_NO_AD, "no ad");
            } else {
                listener.onSplashAdLoad(new StandInSplashAd(context));
            }
        });
    }
}
