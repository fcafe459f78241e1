// Stand-in for the Tencent GDT (YLH) ad SDK (com.qq.e), which no registry serves. Plain: it
// delivers a placeholder ad (a solid coloured view) for a non-empty placement id and no ad otherwise.
package com.qq.e.comm.managers.status;

/** The SDK's own description of itself. */
public final class SDKStatus {
    /** This stand-in's version, reported with each ad event. */
    private static final String VERSION = "0.0.0-stand-in";

    private SDKStatus() {
    }

    public static String getSDKVersion() {
        return VERSION;
    }
}
