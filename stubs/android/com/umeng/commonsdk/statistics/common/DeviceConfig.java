// Stand-in for Umeng's common SDK (com.umeng.commonsdk), the device-info part of an event-statistics service.
// The served SDK (com.umeng.umsdk:common) holds bytecode that the JVM under Robolectric refuses to load (VerifyError).
package com.umeng.commonsdk.statistics.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public final class DeviceConfig {
    private DeviceConfig() {
    }

    /**
     * The device's IMEI, or "" where it can't be read: without READ_PHONE_STATE, without a phone,
     * or on Android 10+, where only privileged apps may read it.
     */
    public static String getImeiNew(Context context) {
        if (context == null
                || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) return "";
        try {
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei != null ? imei : "";
        } catch (SecurityException e) {
            return "";
        }
    }
}
