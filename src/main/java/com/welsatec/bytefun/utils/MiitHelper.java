/*
 * Obtains a device identifier through the MSA OAID SDK, and falls back to IPhoneSubInfoUtil's IMEI
 * lookup when that SDK cannot supply one. getOaid first passes a PEM certificate read from assets
 * to MdidSdkHelper.InitCert, retrying on every call until that returns true. If no id is cached
 * yet, it then either uses the fallback on old devices or starts InitSdk, whose listener may fill
 * the id later, possibly on another thread. The id lives in one volatile field shared by the
 * caller and that callback. setOaid only writes while the field is empty, whereas a real OAID from
 * the callback is assigned directly and can replace a fallback value.
 */
package com.welsatec.bytefun.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.welsatec.bytefun.utils.encrypt.IPhoneSubInfoUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MiitHelper {
    private static final String TAG = "MiitHelper";
    /**
     * Volatile, so a value written by the SDK callback on a worker thread is seen by later getOaid
     * calls.
     */
    private volatile String oaid = "";
    private boolean isCertInit = false;

    private MiitHelper() {
        // Runs once, when SingletonInstance is first initialised, so the native library is loaded
        // before any MdidSdkHelper call.
        System.loadLibrary("msaoaidsec");
    }

    public static MiitHelper getInstance() {
        return SingletonInstance.INSTANCE;
    }

    // 证书文件名
    public static final String ASSET_FILE_NAME_CERT = "com.welsatec.bytefun.cert.pem";

    // 是否输出SDK日志
    public boolean isSDKLogOn = true;

    public String getOaid(Context cxt) {
        if (!isCertInit) {
            // 初始化证书，传入证书内容
            try {
                isCertInit = MdidSdkHelper.InitCert(cxt, loadPemFromAssetFile(cxt, ASSET_FILE_NAME_CERT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, "isCertInit: " + isCertInit);
            if (!isCertInit) {
                Log.i(TAG, "getDeviceIds: cert init failed");
            }
        }

        // The SDK is only queried while nothing is cached; once an id is set, later calls return
        // it at once.
        if (cleanIsEmpty(oaid)) {
            if (isNotUsedOaid()) {
                setOaid(IPhoneSubInfoUtil.getImeiAndSaveSharedFile(cxt));
                // Returns straight away, so InitSdk never runs on devices matched by
                // isNotUsedOaid.
                return oaid;
            }

            // The listener may run after this method has returned, so in the asynchronous case the
            // value returned below can still be empty and a later call picks up the result.
            int code = MdidSdkHelper.InitSdk(cxt, true, new IIdentifierListener() {
                @Override
                public void onSupport(IdSupplier idSupplier) {
                    if (idSupplier == null) {
                        Log.w(TAG, "onSupport: supplier is null");
                        return;
                    }
                    boolean bSupportOAID = idSupplier.isSupported();
                    Log.d(TAG, "isSupported: " + bSupportOAID);
                    if (bSupportOAID) {
                        if (TextUtils.isEmpty(idSupplier.getOAID())) {
                            setOaid(IPhoneSubInfoUtil.getImeiAndSaveSharedFile(cxt));
                        } else {
                            // Assigns directly instead of through setOaid, so a real OAID
                            // overwrites any fallback id set earlier.
                            oaid = idSupplier.getOAID();
                            Log.d(TAG, "oaid异步回调获取成功: " + oaid);
                        }
                    } else {
                        setOaid(IPhoneSubInfoUtil.getImeiAndSaveSharedFile(cxt));
                    }
                }
            });

            // For codes whose log text reports a failure, the fallback id is stored at once. For
            // the two codes logged as asynchronous, nothing is set here and the result waits for
            // the listener.
            if (code == 1008616) {
                setOaid(IPhoneSubInfoUtil.getImeiAndSaveSharedFile(cxt));
                Log.i(TAG, "MiitHelper-getOaid-60-证书未初始化或证书无效");
            } else if (code == 1008612) {
                setOaid(IPhoneSubInfoUtil.getImeiAndSaveSharedFile(cxt));
                Log.i(TAG, "MiitHelper-getOaid-61-不支持的设备");
            } else if (code == 1008613) {
                setOaid(IPhoneSubInfoUtil.getImeiAndSaveSharedFile(cxt));
                Log.i(TAG, "MiitHelper-getOaid-66-加载配置文件出错");
            } else if (code == 1008611) {
                setOaid(IPhoneSubInfoUtil.getImeiAndSaveSharedFile(cxt));
                Log.i(TAG, "MiitHelper-getOaid-70-不支持的设备厂商");
            } else if (code == 1008615) {
                setOaid(IPhoneSubInfoUtil.getImeiAndSaveSharedFile(cxt));
                Log.i(TAG, "MiitHelper-getOaid-71-sdk调用出错");
            } else if (code == 1008614) {
                Log.i(TAG, "MiitHelper-getOaid-73-获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
            } else if (code == 1008610) {
                Log.i(TAG, "MiitHelper-getOaid-74-获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
            } else {
                Log.i(TAG, "MiitHelper-getOaid-80-获取成功");
            }
        }
        return oaid;
    }

    private void setOaid(String oaid) {
        // Double-checked: the outer test avoids locking once a value exists, and the inner test
        // under the lock stops a second concurrent writer from replacing the first value.
        if (cleanIsEmpty(this.oaid)) {
            synchronized (this) {
                if (cleanIsEmpty(this.oaid)) {
                    this.oaid = oaid;
                }
            }
        }
    }

    /**
     * 返回字符串是否为空
     */
    public boolean cleanIsEmpty(String id) {
        // True only for null or length 0; a string holding just a space counts as non-empty.
        boolean isEmpty = false;
        if (id == null) {
            return true;
        }
        try {
            if (id.length() == 0) {
                isEmpty = true;
            }
        } catch (Exception e) {
            return false;
        }
        return isEmpty;
    }

    public static boolean isNotUsedOaid() {
        // True below Android 5.0, or on Meizu devices below 6.0. The && binds tighter than ||, and
        // equalsIgnoreCase also matches "Meizu".
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                || "meizu".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * 读取assert里面的证书文件
     *
     * @param context       上下文
     * @param assetFileName 证书文件名
     * @return 返回读取到的证书string内容
     */
    public static String loadPemFromAssetFile(Context context, String assetFileName) {
        try {
            InputStream is = context.getAssets().open(assetFileName);
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips terminators, so each line gets '\n' appended again to keep the PEM
            // line structure. An IOException yields "".
            while ((line = in.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
            return "";
        }
    }

    /**
     * Holder idiom: INSTANCE is created lazily on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonInstance {
        private static final MiitHelper INSTANCE = new MiitHelper();
    }
}
