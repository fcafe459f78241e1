package com.welsatec.bytefun.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;

public class Utils {

    /** Puts the text on the system clipboard; a null text or context copies nothing. */
    public static void copyContentToClipboard(String content, Context context) {
        if (content == null || context == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("content", content));
    }

    /** The version of the ad SDK behind an ad resource: 2 GDT, 10 Pangle; null for any other. */
    public static String getSdkVer(int resource) {
        switch (resource) {
            case 2:
                return SDKStatus.getSDKVersion();
            case 10:
                return TTAdSdk.getAdManager().getSDKVersion();
            default:
                return null;
        }
    }
}
