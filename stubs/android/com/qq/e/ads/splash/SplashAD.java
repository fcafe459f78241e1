// Stand-in for the Tencent GDT (YLH) ad SDK (com.qq.e), which no registry serves. Plain: it delivers a
// placeholder ad (a solid coloured view) for a non-empty placement id and no ad otherwise.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/**
 * A splash ad for one placement, shown in a container the app gives. It runs its own 5 s
 * countdown (onADTick each second) and ends with onADDismissed, or earlier when the app's skip
 * view is tapped.
 */
public class SplashAD {
    /** No ad for this placement. */
    private static final int ERROR_NO_AD = 5004;
    private static final long COUNTDOWN_MS = 5000;
    private static final long TICK_MS = 1000;
    private static final long EXPIRES_AFTER_MS = 30 * 60 * 1000;

    private final Activity activity;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private long remaining = COUNTDOWN_MS;
    private boolean presented;
    private boolean dismissed;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining -= TICK_MS;
            if (remaining <= 0) {
                dismiss();
            } else {
                listener.onADTick(remaining);
                main.postDelayed(this, TICK_MS);
            }
        }
    };

    /** fetchDelay: the longest wait in ms for an ad. */
    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        main.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(ERROR_NO_AD, "no ad"));
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + EXPIRES_AFTER_MS);
            View ad = new View(activity);
            ad.setBackgroundColor(Color.rgb(0xFF, 0x8A, 0x3D));
            ad.setOnClickListener(v -> listener.onADClicked());
            ad.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (presented) return;
                    presented = true;
                    main.post(() -> {
                        listener.onADPresent();
                        listener.onADExposure();
                        listener.onADTick(remaining);
                        main.postDelayed(tick, TICK_MS);
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    main.removeCallbacks(tick);
                }
            });
            if (skipContainer != null) skipContainer.setOnClickListener(v -> dismiss());
            container.removeAllViews();
            container.addView(ad);
        });
    }

    private void dismiss() {
        main.removeCallbacks(tick);
        if (dismissed) return;
        dismissed = true;
        listener.onADDismissed();
    }
}
