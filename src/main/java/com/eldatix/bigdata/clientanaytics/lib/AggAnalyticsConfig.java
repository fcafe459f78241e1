package com.eldatix.bigdata.clientanaytics.lib;

import android.content.Context;

import com.eldatix.bigdata.clientanaytics.lib.db.FailRequestDao;

/**
 * Settings of the activation analytics: the host, the device information the requests carry,
 * the listeners, and whether collection is on. Requests made while collection is off are stored
 * and sent once {@link #enableDataCollect()} is called.
 */
public class AggAnalyticsConfig {
    /** Base URL ending in "/"; requests go to HOST + "active/deviceinfo". */
    static String HOST;
    static IDeviceInfo deviceInfo;
    static boolean isEnableDataCollect;
    static OnHttpHiddenListener onHttpHiddenListener;
    static OnHandleListener onHandleListener;
    private static OnErrorListener onErrorListener;
    private static Context context;
    private static ActivityCounter activityCounter;

    public static void initHost(String host) {
        HOST = host;
    }

    public static void init(Context context, IDeviceInfo deviceInfo, ActivityCounter activityCounter) {
        AggAnalyticsConfig.context = context.getApplicationContext();
        AggAnalyticsConfig.deviceInfo = deviceInfo;
        AggAnalyticsConfig.activityCounter = activityCounter;
    }

    public static void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public static void setOnHandleListener(OnHandleListener listener) {
        onHandleListener = listener;
    }

    public static void debugable(boolean debug) {
        LogUtil.debug = debug;
    }

    /**
     * Turns collection on and sends again every stored request that is still waiting, under its
     * own id, so a success marks that stored record as sent.
     */
    public static void enableDataCollect() {
        isEnableDataCollect = true;
        final Context appContext = context;
        ThreadPool.executorService.execute(new Runnable() {
            @Override
            public void run() {
                FailRequestDao failRequestDao = FailRequestDao.getSingleton(appContext);
                if (failRequestDao == null) {
                    return;
                }
                for (RequestInfo requestInfo : failRequestDao.queryFailRequests()) {
                    requestInfo.isRemedy = true;
                    LogUtil.d("补报，requestInfo = " + requestInfo);
                    HttpController.getInstance().requestActive(appContext, requestInfo);
                }
            }
        });
    }

    static void onErrorCode(int code) {
        if (onErrorListener != null) {
            onErrorListener.onErrorCode(code);
        }
    }

    static void onError(Throwable throwable) {
        if (onErrorListener != null) {
            onErrorListener.onError(throwable);
        }
    }

    /** The number of the app's activities now visible (started and not stopped). */
    public interface ActivityCounter {
        int count();
    }

    /** Encrypts a request body; without one the encoded body is posted as is. */
    public interface OnHttpHiddenListener {
        CipherInfo onReqToEncrypt(String params);
    }

    /** The device and app values each request carries. */
    public interface IDeviceInfo {
        String channel();

        String coid();

        String ncoid();

        String firstLinkTime();

        String verName();

        String vercode();

        String versionRelease();

        String wifi();

        String density();

        String ua();

        String utdid();

        String currentChannel();

        String installChannel();

        String zToken();

        String regID();

        String wxUnionId();

        String unionId();

        default String gaid() {
            return "";
        }

        default String osType() {
            return "android";
        }

        String imei();

        String iimei();

        String oaid();

        String androidId();

        String macAddress();

        String deviceModel();

        String manufacture();

        String resolution();

        String sdk_ver();

        String systemVer();

        String brand();
    }
}
