// Stand-in for the Tencent GDT (YLH) ad SDK (com.qq.e), which no registry serves. Plain: it delivers a
// placeholder ad (a solid coloured view) for a non-empty placement id and no ad otherwise.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/** A text-only placeholder ad whose mark in the container is a small solid coloured square. */
final class StandInNativeAd implements NativeUnifiedADData {
    private static final int MARK_DP = 24;
    private static final long EXPOSURE_CHECK_MS = 200;

    private final String title;
    private final String desc;
    private final Handler main = new Handler(Looper.getMainLooper());
    private NativeADEventListener listener;
    private boolean exposed;

    StandInNativeAd(String posId, int number) {
        title = "Ad " + number;
        desc = "Placement " + posId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getImgUrl() {
        return null;
    }

    @Override
    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickViews) {
        View mark = new View(context);
        mark.setBackgroundColor(Color.rgb(0x4C, 0xAF, 0x50));
        if (params == null) {
            int size = Math.round(MARK_DP * context.getResources().getDisplayMetrics().density);
            params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START);
        }
        container.addView(mark, params);
        View.OnClickListener click = v -> {
            if (listener != null) listener.onADClicked();
        };
        container.setOnClickListener(click);
        if (clickViews != null) {
            for (View v : clickViews) v.setOnClickListener(click);
        }
        if (container.isAttachedToWindow()) {
            expose(container);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    expose(v);
                }

                /** Not attached yet, so nothing to stop. */
                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    /** Reports the exposure once the container shows on screen, looking again while it is hidden. */
    private void expose(View container) {
        main.postDelayed(() -> {
            if (exposed || !container.isAttachedToWindow()) return;
            if (!container.isShown()) {
                expose(container);
                return;
            }
            exposed = true;
            if (listener != null) listener.onADExposed();
        }, container.isShown() ? 0 : EXPOSURE_CHECK_MS);
    }
}
