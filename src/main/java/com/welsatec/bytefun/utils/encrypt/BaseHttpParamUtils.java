package com.welsatec.bytefun.utils.encrypt;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.welsatec.bytefun.R;
import com.welsatec.bytefun.config.FzPref;
import com.welsatec.bytefun.utils.AppUtils;
import com.welsatec.bytefun.utils.MiitHelper;
import com.welsatec.bytefun.utils.PhoneUtils;
import com.welsatec.bytefun.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The device, version and channel values that every backend request carries, and the signatures
 * of the device calls.
 */
public class BaseHttpParamUtils {

    // The product's ids at the backends, the same that http/Api.kt sends.
    private static final String COID = "13";
    private static final String NCOID = "4";

    private static Context context() {
        return AppUtils.getAppContext();
    }

    /** The union id that device/uid issued (SplashActivity stores it); "" until then. */
    public static String getDeviceUnionId() {
        return FzPref.INSTANCE.getReportInfoUnionId();
    }

    public static String getCoid() {
        return COID;
    }

    public static String getNcoid() {
        return NCOID;
    }

    /** The channel this build was made for. */
    public static String getChannelId() {
        return context().getString(R.string.channel_id);
    }

    /** The channel the app was installed from when the package says so, else the build channel. */
    public static String getInstallChannel() {
        String walleChannel = FzPref.INSTANCE.getWalleChannel();
        return TextUtils.isEmpty(walleChannel) ? getChannelId() : walleChannel;
    }

    public static String getVersionName() {
        return PhoneUtils.getVersionName(context());
    }

    public static int getVersionCode() {
        return PhoneUtils.getVersionCode(context());
    }

    /** The IMEI the system gives; "" without the phone-state permission or on Android 10+. */
    public static String getImei2() {
        return IPhoneSubInfoUtil.getImeiFromSystem(context());
    }

    /** The system IMEI, or else the app's persistent stand-in id ("FAKE…"). */
    public static String getImei() {
        String imei = getImei2();
        return TextUtils.isEmpty(imei) ? IPhoneSubInfoUtil.getFakeImei() : imei;
    }

    /** The OAID from the device id SDK, kept in FzPref.oaid once known; "" while none has come. */
    public static String getOaid2() {
        String oaid = MiitHelper.getInstance().getOaid(context());
        if (!TextUtils.isEmpty(oaid)) {
            FzPref.INSTANCE.setOaid(oaid);
        }
        return oaid == null ? "" : oaid;
    }

    /** The last known OAID, asking the SDK when none is kept. */
    public static String getOaid() {
        String oaid = FzPref.INSTANCE.getOaid();
        return TextUtils.isEmpty(oaid) ? getOaid2() : oaid;
    }

    public static String getAndroidId2() {
        String androidId = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getAndroidId() {
        return getAndroidId2();
    }

    public static String getRandomNonce() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Signature of device/uid: its query values under their query names. */
    public static String getSignature(String nonce, long timestamp, String imei, String androidId,
                                      String oaid, String channel, String versionName) {
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(timestamp));
        params.put("nonce", nonce);
        params.put("appVersion", versionName);
        params.put("imei", imei);
        params.put("oaid", oaid);
        params.put("androidId", androidId);
        params.put("channel", channel);
        return SignUtils.getSignature(params, SignUtils.getSecretByKey(getCoid()));
    }

    /** Signature of device/system: its identifying query values under their query names. */
    public static String getSystemSignature(String unionId, String coid, String ncoid, String appVersion,
                                            String channel, String nonce, long timestamp) {
        Map<String, String> params = new HashMap<>();
        params.put("unionId", unionId);
        params.put("coid", coid);
        params.put("ncoid", ncoid);
        params.put("appVersion", appVersion);
        params.put("channel", channel);
        params.put("nonce", nonce);
        params.put("timestamp", String.valueOf(timestamp));
        return SignUtils.getSignature(params, SignUtils.getSecretByKey(coid));
    }

    /** The maker, sent as "manufacture". */
    public static String getAndroidDeviceProduct() {
        return Build.MANUFACTURER;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getScreenDensity() {
        return String.valueOf(context().getResources().getDisplayMetrics().density);
    }

    public static int getScreenW() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH() {
        return context().getResources().getDisplayMetrics().heightPixels;
    }
}
