// Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk), which no registry serves. Plain: it
// delivers a placeholder ad (a solid coloured view) for a non-empty code id and no ad otherwise.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    /** A loader of ads for that context. */
    TTAdNative createAdNative(Context context);

    /** The SDK's version, reported with each ad event. */
    String getSDKVersion();
}
