// Stand-in for the Tencent GDT (YLH) ad SDK (com.qq.e), which no registry serves. Plain: it delivers a
// placeholder ad (a solid coloured view) for a non-empty placement id and no ad otherwise.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * One self-rendered native ad: the app draws its title, description and image itself, then binds
 * the ad to the NativeAdContainer holding them; exposure and clicks are reported only once bound.
 */
public interface NativeUnifiedADData {
    String getTitle();

    String getDesc();

    /** The ad's image, or null for an ad without one. */
    String getImgUrl();

    void setNativeAdEventListener(NativeADEventListener listener);

    /**
     * Puts the ad's mark into container (at params, or the top-left corner when null); reports the
     * exposure once the container is on screen and a click on the container or on clickViews.
     */
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews);
}
