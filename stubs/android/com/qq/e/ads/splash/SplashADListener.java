// Stand-in for the Tencent GDT (YLH) ad SDK (com.qq.e), which no registry serves. Plain: it delivers a
// placeholder ad (a solid coloured view) for a non-empty placement id and no ad otherwise.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/** Called on the main thread through a splash ad's life. */
public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADLoaded(long expireTimestamp);
}
