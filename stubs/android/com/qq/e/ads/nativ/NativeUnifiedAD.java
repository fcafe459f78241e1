// Stand-in for the Tencent GDT (YLH) ad SDK (com.qq.e), which no registry serves. Plain: it delivers a
// placeholder ad (a solid coloured view) for a non-empty placement id and no ad otherwise.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/** Loads self-rendered native ads for one placement. */
public class NativeUnifiedAD {
    /** No ad for this placement. */
    private static final int ERROR_NO_AD = 5004;

    private final String posId;
    private final NativeADUnifiedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int loaded;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Asks for count ads; the answer comes on the main thread. */
    public void loadData(int count) {
        main.post(() -> {
            if (posId == null || posId.isEmpty() || count <= 0) {
                listener.onNoAD(new AdError(ERROR_NO_AD, "no ad"));
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new StandInNativeAd(posId, ++loaded));
            }
            listener.onADLoaded(ads);
        });
    }
}
