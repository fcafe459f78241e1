package com.welsatec.bytefun.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class Utils {

    /** Puts the text on the system clipboard; a null text or context copies nothing. */
    public static void copyContentToClipboard(String content, Context context) {
        if (content == null || context == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("content", content));
    }
}
