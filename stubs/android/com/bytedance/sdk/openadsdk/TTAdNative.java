// Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk), which no registry serves. Plain: it
// delivers a placeholder ad (a solid coloured view) for a non-empty code id and no ad otherwise.
package com.bytedance.sdk.openadsdk;

/** Loads ads; the listeners are called on the main thread. */
public interface TTAdNative {
    /** timeout: the longest wait in ms before SplashAdListener.onTimeout. */
    void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout);

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
