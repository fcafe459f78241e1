// Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk), which no registry serves. Plain: it
// delivers a placeholder ad (a solid coloured view) for a non-empty code id and no ad otherwise.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A placeholder splash ad: a solid view that reports its showing once it is on screen, its clicks,
 * and, unless the app runs its own countdown, the end of the SDK's 5 s countdown.
 */
final class StandInSplashAd implements TTSplashAd {
    private static final long COUNTDOWN_MS = 5000;
    /** The placeholder opens no landing page, app or call. */
    private static final int INTERACTION_TYPE_NONE = -1;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private boolean sdkCountdown = true;
    private boolean shown;
    private View view;
    private final Runnable timeOver = () -> {
        if (listener != null) listener.onAdTimeOver();
    };

    StandInSplashAd(Context context) {
        this.context = context;
    }

    @Override
    public View getSplashView() {
        if (view == null) {
            view = new View(context);
            view.setBackgroundColor(Color.rgb(0x3D, 0x8B, 0xFF));
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(v, INTERACTION_TYPE_NONE);
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (shown) return;
                    shown = true;
                    main.post(() -> {
                        if (listener != null) listener.onAdShow(v, INTERACTION_TYPE_NONE);
                    });
                    if (sdkCountdown) main.postDelayed(timeOver, COUNTDOWN_MS);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    main.removeCallbacks(timeOver);
                }
            });
        }
        return view;
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setNotAllowSdkCountdown() {
        sdkCountdown = false;
        main.removeCallbacks(timeOver);
    }
}
