/*
 * Gathers the device's IMEI values from several telephony sources and turns them into one
 * identifier string. getMap tries four sources one after another, each in its own try block, so a
 * failure in one source only skips that source; it collects results through updateMap into a map
 * keyed by IMEI. getImeiList and both getSmallestImei overloads read that map. Two static counters
 * limit how often getSmallestImei reaches the device before it switches to getFakeImei's persisted
 * value, which FzPref keeps across runs.
 */
package com.welsatec.bytefun.utils.encrypt;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.welsatec.bytefun.config.FzPref;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class IPhoneSubInfoUtil {
    private static final String ADJUST_LOG = "adjust_log";
    public static final String TAG = "IMEILOG";
    /**
     * Both getSmallestImei(Context) and getSmallestImei(context, 0) increment this counter. The
     * post-increment compares the old value, so 0 and 1 pass and the third call (old value 2) and
     * every later one go to getFakeImei.
     */
    private static int requestCount = 0; // 记录2次imei，第三次返回假的imei
    /**
     * This counter is only for getSmallestImei(context, 1). The && stops type 1 calls from
     * reaching requestCount, so each type has its own limit of two device reads.
     */
    private static int requestCountAfterPers = 0;

    /**
     * The map's keys are distinct IMEIs and its values are always empty. The READ_PHONE_STATE
     * check guards only the first source; the reflective sources run whether or not it was granted
     * and rely on their catch blocks if they are refused.
     */
    public static Map<String, String> getMap(Context context) {
        long startTime = System.currentTimeMillis();
        Map<String, String> map = new HashMap<String, String>();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        //1.get from phone
        try {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                String imei = tm.getDeviceId();
                String imsi = "";
                if (!TextUtils.isEmpty(imei)) {
                    updateMap("API", map, imei, imsi);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            List<Object> objList = new ArrayList<Object>();

            Class<?> cls_sm = Class.forName("android.os.ServiceManager");
            // getMethod returns null for a missing method, so invoking that null throws
            // NullPointerException, which the catch below absorbs. That ends this whole source.
            Method m_listservice = getMethod(cls_sm, "listServices", null);
            Method m_getservice = getMethod(cls_sm, "getService", String.class);

            Class<?> cls_stub = Class.forName("com.android.internal.telephony.IPhoneSubInfo$Stub");
            Method m_asintf = getMethod(cls_stub, "asInterface", IBinder.class);

            String[] services = (String[]) m_listservice.invoke(null);
            for (String service : services) {
                // This matches by substring, so numbered variants such as iphonesubinfo2 are
                // included along with the plain name.
                if (service!=null && service.contains("iphonesubinfo")) {
                    Log.e(TAG, "getMap(listServices) found " + service + " service");
                    IBinder b = (IBinder) m_getservice.invoke(null, service);
                    Object obj = m_asintf.invoke(null, b);
                    objList.add(obj);
                }
            }
            // The fixed names are probed only when listServices found no matching service;
            // getService returns null for names that aren't registered.
            if (objList.size() < 1) {
                String[] list = {"iphonesubinfo", "iphonesubinfo1", "iphonesubinfo2", "iphonesubinfo3", "iphonesubinfo4", "iphonesubinfo5"};
                for (String service : list) {
                    IBinder b = (IBinder) m_getservice.invoke(null, service);
                    if (b != null) {
                        Log.e(TAG, "getMap(blackbox) found " + service + " service");
                        Object obj = m_asintf.invoke(null, b);
                        objList.add(obj);
                    }
                }
            }
            Class<?> cls_iphonesubinfo = Class.forName("com.android.internal.telephony.IPhoneSubInfo");
            Method m_getimei = getMethod(cls_iphonesubinfo, "getDeviceId", null);

            // These may be null on devices without the dual-SIM methods. The check inside the loop
            // then skips only the slot queries and keeps the single getDeviceId result.
            Method m_getdualimei = getMethod(cls_iphonesubinfo, "getDualDeviceId", int.class);
            Method m_getdualimsi = getMethod(cls_iphonesubinfo, "getDualSubscriberId", int.class);

            for (Object obj : objList) {
                String imei = (String) m_getimei.invoke(obj);
                String imsi = "";
                if(!TextUtils.isEmpty(imei)){
                    updateMap("IPhoneSubInfo.getMethod", map, imei, imsi);
                }
                if (m_getdualimei != null && m_getdualimsi != null) {
                    // The code probes slots 0 to 4 without knowing how many exist; an exception on
                    // any slot aborts the rest of this source.
                    for (int i = 0; i < 5; i++) {
                        String imei1 = (String)m_getdualimei.invoke(obj, i);
                        String imsi1 = "";
                        if(imei1!=null && imei1.length()>0){
                            updateMap("IPhoneSubInfo.getDualMethod", map, imei1, imsi1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This reads a multi-SIM manager class by name; where it is absent, Class.forName throws
        // and only this block is skipped.
        try {
            Class<?> cls_multiSimTM = Class.forName("android.telephony.MSimTelephonyManager");
            Method m_multiSimGetDefault = getMethod(cls_multiSimTM, "getDefault", null);
            Method m_multiSimGetPhoneCount = getMethod(cls_multiSimTM, "getPhoneCount", null);
            Method m_multiSimGetDeviceId = getMethod(cls_multiSimTM, "getDeviceId", int.class);
            getMethod(cls_multiSimTM, "getSubscriberId", int.class);

            Object multiSimTM = m_multiSimGetDefault.invoke(null);
            // invoke returns a boxed Integer, which the (int) cast unboxes. Slots 0 to
            // phoneCount-1 are each queried once.
            int phoneCount = (int) m_multiSimGetPhoneCount.invoke(multiSimTM);
            for (int i=0; i<phoneCount; ++i) {
                String imei = (String) m_multiSimGetDeviceId.invoke(multiSimTM, i);
                String imsi = "";
                if(!TextUtils.isEmpty(imei)){
                    updateMap("MSimTelephonyManager", map, imei, imsi);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This repeats the multi-SIM pattern on TelephonyManager itself, looking up getDefault,
        // getPhoneCount and getDeviceId(int) reflectively on API levels above 20.
        if (Build.VERSION.SDK_INT > 20) {
            try {
                Class<?> cls_multiSimTM = Class.forName("android.telephony.TelephonyManager");
                Method m_multiSimGetDefault = getMethod(cls_multiSimTM, "getDefault", null);
                Method m_multiSimGetPhoneCount = getMethod(cls_multiSimTM, "getPhoneCount", null);
                Method m_multiSimGetDeviceId = getMethod(cls_multiSimTM, "getDeviceId", int.class);
                getMethod(cls_multiSimTM, "getSubscriberId", int.class);

                Object multiSimTM = m_multiSimGetDefault.invoke(null);
                int phoneCount = (int) m_multiSimGetPhoneCount.invoke(multiSimTM);
                for (int i=0; i<phoneCount; ++i) {
                    String imei = (String) m_multiSimGetDeviceId.invoke(multiSimTM, i);
                    String imsi = "";
                    if(!TextUtils.isEmpty(imei)){
                        updateMap("SDK_INT>20", map, imei, imsi);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        long endTime = System.currentTimeMillis();
        Log.d(TAG, "IPhoneSubInfoUtil getMap 方法运行时间：" + (endTime - startTime) + "ms");
        return map;
    }

    /**
     * Keys are IMEIs, so the same IMEI from several sources collapses to one entry. Every caller
     * passes an empty IMSI, so the existing-value branch does not trigger and a repeat is re-put
     * with the same empty value.
     */
    private static void updateMap(String method, Map<String, String> map, String imei, String imsi){
        Log.e(TAG, "updateMap(" + method + ") IMEI:" + imei + " -> IMSI:" + imsi);
        if(map.containsKey(imei) && !TextUtils.isEmpty(map.get(imei))){
            // 已经存在该imei，并且value不为空
            Log.e(TAG, "updateMap() already have valid value, not updating");
        }else {
            map.put(imei, imsi);
        }
    }

    /**
     * This handles only zero or one parameter type and finds public methods, including inherited
     * ones. A missing method gives null instead of an exception.
     */
    private static Method getMethod(Class<?> cls, String name, Class<?> parameterTypes) {
        try {
            if (parameterTypes == null) {
                return cls.getMethod(name);
            } else {
                return cls.getMethod(name, parameterTypes);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The list order follows HashMap iteration, which is unspecified, so callers shouldn't rely on
     * which IMEI comes first.
     */
    public static List<String> getImeiList(Context context) {
        List<String> ret = new ArrayList<String>();
        Map<String, String> map = getMap(context);
        Set<Entry<String, String>> sets = map.entrySet();
        for (Entry<String, String> entry : sets) {
            ret.add(entry.getKey());
        }
        Log.e(TAG, "getImeiList()" + ret.toString());
        return ret;
    }


    public static String getAllImei(Context context) {
        return "";
    }

    /**
     * type 0 and type 1 each allow two real lookups before returning getFakeImei. Any other type
     * touches neither counter and always does the real lookup. synchronized keeps the
     * read-and-increment of the counters atomic among callers of this overload.
     */
    public synchronized static String getSmallestImei(Context context, int type) {
        try {
            if (type==0&&requestCount++ > 1) {
                return getFakeImei();
            } else if (type==1&&requestCountAfterPers++ > 1) {
                return getFakeImei();
            }

            // A non-empty value from DeviceConfig is returned at once and skips the slower getMap
            // scan. Any Throwable falls through to the scan.
            String imei = DeviceConfig.getImeiNew(context);
            Log.d(ADJUST_LOG, "imei:" + imei);
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //取字典序最小的imei
        String ret = null;
        // This picks the smallest key, ignoring case: for keys "862001" and "355001" it compares
        // '8' with '3' and keeps "355001".
        Map<String, String> map = getMap(context);
        Set<Entry<String, String>> sets = map.entrySet();
        for (Entry<String, String> entry : sets) {
            if (ret == null || entry.getKey().compareToIgnoreCase(ret) < 0) {
                ret = entry.getKey();
            }
        }
        // An empty map yields the four-letter string "null", not a null reference.
        if (ret == null) {
            ret = "null";
        }

        Log.e(ADJUST_LOG, "getSmallestImei ret: " + ret);
        return ret;
    }

    /**
     * Android O and later use getImei and older versions use getDeviceId. A missing manager, a
     * null result or a SecurityException from a missing permission all return an empty string.
     */
    public static String getImeiFromSystem(Context context) {
        try {
            TelephonyManager telephonyManager = getTelephonyManager(context);
            if (telephonyManager == null) {
                return "";
            }
            String imei;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                imei = telephonyManager.getImei();
            } else {
                imei = telephonyManager.getDeviceId();
            }
            return imei == null ? "" : imei;

        } catch (SecurityException e) {
            return "";
        }
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        if (context != null) {
            return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } else {
            return null;
        }
    }

    /**
     * This overload is not synchronized, yet it shares requestCount with the type-0 path, so calls
     * through either one use up the same two real lookups.
     */
    public static String getSmallestImei(Context context) {
        try {
            if (requestCount++ > 1) {
                return getFakeImei();
            }

            String imei = DeviceConfig.getImeiNew(context);
            Log.d(ADJUST_LOG, "getSmallestImei imei:" + imei);
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //取字典序最小的imei
        String ret = null;
        Map<String, String> map = getMap(context);
        Set<Entry<String, String>> sets = map.entrySet();
        for (Entry<String, String> entry : sets) {
            if (ret == null || entry.getKey().compareToIgnoreCase(ret) < 0) {
                ret = entry.getKey();
            }
        }
        if (ret == null) {
            ret = "null";
        }

        Log.e(ADJUST_LOG, "getSmallestImei ret: " + ret);
        return ret;
    }

    /**
     * Always returns getFakeImei's value; "null" comes back only if that call throws.
     */
    public synchronized static String getImeiAndSaveSharedFile(Context context) {

        try {
            return getFakeImei();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "null";

    }

    /**
     * The value is made once and stored in FzPref, so later calls return the same string until
     * that preference is cleared. Math.random gives a number in [0,1), so random*9+1 falls in
     * [1,10) and the product in [1e10,1e11). That makes an 11-digit number: for example, random
     * 0.5 gives "FAKE55000000000".
     */
    public static String getFakeImei(){
        String spFakeImei = FzPref.INSTANCE.getFakeImei();
        Log.e(ADJUST_LOG,"getFakeImei() --- spFakeImei = " + spFakeImei);
        if(TextUtils.isEmpty(spFakeImei)){
            double random = Math.random();
            spFakeImei = "FAKE" + (long)((random*9+1)*10000000000d);
            FzPref.INSTANCE.setFakeImei(spFakeImei);
            Log.e(ADJUST_LOG,"getFakeImei() --- random spFakeImei = " + spFakeImei);
        }
        return spFakeImei;
    }

    public static String getUserIMSI(Context context){
        return "";
    }

    /**
     * All spaces are removed, including those inside fields: manufacturer "Acme", model "X 10" and
     * release "12" give "Acme|X10|12".
     */
    public static String getPattern(){
        String pattern = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
        pattern = pattern.replace(" ","");
        return pattern;
    }

    /**
     * Using MTK method to get imei
     */
    static void mtk(Context context) {
        // This makes two independent attempts, each in its own try block: getDeviceIdGemini per
        // SIM id, then a per-SIM TelephonyManager from getDefault(int). A failure in the first
        // still lets the second run.
        Map<String, String> map = new HashMap<String, String>();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try{
            Class<?> cls_Gemini = Class.forName("com.android.internal.telephony.Phone");
            Field fields1 = cls_Gemini.getField("GEMINI_SIM_1");
            fields1.setAccessible(true);
            int simId_1 = (Integer)fields1.get(null);
            Field fields2 = cls_Gemini.getField("GEMINI_SIM_2");
            fields2.setAccessible(true);
            int simId_2 = (Integer)fields2.get(null);
            Method mImei = TelephonyManager.class.getDeclaredMethod("getDeviceIdGemini", int.class);
            String imei1 = (String)mImei.invoke(tm, simId_1);
            String imei2 = (String)mImei.invoke(tm, simId_2);
            String imsi1 = "";
            String imsi2 = "";
            if(!TextUtils.isEmpty(imei1)){
                updateMap("MTK1", map, imei1, imsi1);
            }
            if(!TextUtils.isEmpty(imei2)){
                updateMap("MTK1", map, imei2, imsi2);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            Class<?> cls_Gemini = Class.forName("com.android.internal.telephony.Phone");
            Field fields1 = cls_Gemini.getField("GEMINI_SIM_1");
            fields1.setAccessible(true);
            int simId_1 = (Integer)fields1.get(null);
            Field fields2 = cls_Gemini.getField("GEMINI_SIM_2");
            fields2.setAccessible(true);
            int simId_2 = (Integer)fields2.get(null);
            // The SIM ids come from the same public Phone constants as in the first attempt, read
            // again because that attempt's locals are out of scope here.
            Method mx = TelephonyManager.class.getMethod("getDefault", int.class);
            TelephonyManager tm1 = (TelephonyManager)mx.invoke(tm, simId_1);
            TelephonyManager tm2 = (TelephonyManager)mx.invoke(tm, simId_2);
            String imei1 = tm1.getDeviceId();
            String imei2 = tm2.getDeviceId();
            String imsi1 = "";
            if(!TextUtils.isEmpty(imei1)){
                updateMap("MTK2", map, imei1, imsi1);
            }
            if(!TextUtils.isEmpty(imei2)){
                updateMap("MTK2", map, imei2, "");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
