package com.welsatec.bytefun.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class UIUtils {

    /**
     * Whether any part of the view is still on screen inside its scrolling parent; false once a
     * scroll has moved it out. Called from a scroll listener, which passes its new scrollY.
     */
    public static boolean getLocalVisibleRect(Context context, View view, int scrollY) {
        return view.getLocalVisibleRect(new Rect());
    }
}
