/*
 * Gathers device, package and network values for requests: build fields, version code and name,
 * the Wi-Fi MAC and the user agent. It also masks phone numbers and keeps the first-request time
 * in FzPref. IMEI and OAID pass through to BaseHttpParamUtils.
 */
package com.welsatec.bytefun.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.welsatec.bytefun.config.FzPref;
import com.welsatec.bytefun.utils.encrypt.BaseHttpParamUtils;
import com.welsatec.bytefun.utils.encrypt.EncodeUtils;

import java.net.NetworkInterface;
import java.util.Collections;

public class PhoneUtils {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isAliPayInstalled(Context context) {
        return AppUtils.isInstallApp(context, ALIPAY_PACKAGE);
    }

    /** Masks the middle four digits of an 11-digit phone number: 13812345678 → 138****5678. */
    public static String changPhoneNumber(String phone) {
        // Only strings of exactly 11 characters are masked. Null or any other length, such as a
        // 10-digit number, comes back unchanged.
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceManufacture() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Unix seconds of the app's first request, kept in FzPref.firstLinkTime from then on.
     */
    public static String getFirstLinkTime() {
        String firstLinkTime = FzPref.INSTANCE.getFirstLinkTime();
        // An empty stored value counts as unset and is replaced with the current time.
        if (TextUtils.isEmpty(firstLinkTime)) {
            firstLinkTime = EncodeUtils.getTime();
            FzPref.INSTANCE.setFirstLinkTime(firstLinkTime);
        }
        return firstLinkTime;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return 0;
        }
        // From Android P the version code is a long, and the cast keeps its low 32 bits. Older
        // releases read the int field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Missing package info and a null versionName both give "", so this never returns null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getImei() {
        return BaseHttpParamUtils.getImei();
    }

    public static String getOaid() {
        return BaseHttpParamUtils.getOaid();
    }

    /** The Wi-Fi interface's hardware address as aa:bb:cc:dd:ee:ff, or "" when there is none. */
    public static String newGetMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is read, compared ignoring case.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // A wlan0 with no readable address returns "" at once, without checking other
                // interfaces.
                if (mac == null) {
                    return "";
                }
                StringBuilder s = new StringBuilder();
                for (byte b : mac) {
                    if (s.length() > 0) {
                        s.append(':');
                    }
                    // Each byte is masked to 0..255 and written as two hex digits with colons
                    // between them. For example, {0x0a, 0xff} gives "0a:ff".
                    s.append(String.format("%02x", b & 0xff));
                }
                return s.toString();
            }
        } catch (Exception e) {
            // Any failure is logged, and the method then falls through to "". This includes a null
            // list from getNetworkInterfaces.
            e.printStackTrace();
        }
        return "";
    }

    /** "1" while the active network is Wi-Fi, else "0". */
    public static String getWifi() {
        // Needs AppUtils.init to have run first. Otherwise the application context is null and
        // this call throws.
        ConnectivityManager cm = (ConnectivityManager) AppUtils.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "0";
    }

    /** The system HTTP user agent. */
    public static String getUA() {
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }
}
