// Stand-in for the Tencent GDT (YLH) ad SDK (com.qq.e), which no registry serves. Plain: it delivers a
// placeholder ad (a solid coloured view) for a non-empty placement id and no ad otherwise.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

/** Events of a bound native ad, on the main thread. */
public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
