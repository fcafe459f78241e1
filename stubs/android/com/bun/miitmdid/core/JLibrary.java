// Stand-in for the MIIT/MSA OAID SDK (com.bun.miitmdid), a device-identifier service that no registry serves.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

/** The older SDK generation's entry: it takes the base context before the app is created. */
public final class JLibrary {
    private JLibrary() {
    }

    public static void InitEntry(Context base) {
        Log.d("JLibrary", "InitEntry " + (base != null ? base.getPackageName() : null));
    }
}
