/*
 * Wraps three native string calls on Love (d, oe, od), loading the native library at most once
 * before any of them runs. Each wrapper turns the status strings UNSIGNATURE, ERROR1 and ERROR2
 * into null, except that d retries through od on ERROR1 or ERROR2. Any other result is returned
 * unchanged, and exceptions are logged and become null. Static flags make each status log only the
 * first time per wrapper.
 */
package com.welsatec.bytefun.utils.encrypt;

import android.content.Context;
import android.util.Log;

import com.agg.common.love.Love;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoveUtil {

    private static final String TAG = "LoveUtil";
    /**
     * Each flag marks one status message as already logged: flags 1-3 belong to d, 4-6 to oe and
     * 7-9 to od, and once set they stay set.
     */
    static boolean isReport1 = false;
    static boolean isReport2 = false;
    static boolean isReport3 = false;
    static boolean isReport4 = false;
    static boolean isReport5 = false;
    static boolean isReport6 = false;
    static boolean isReport7 = false;
    static boolean isReport8 = false;
    static boolean isReport9 = false;

    /**
     * This is set only after Love.loadSo returns, so a load that throws leaves it false and the
     * next call tries again.
     */
    private static AtomicBoolean isLoadSo = new AtomicBoolean();

    public static void initSo() {
        // Checking and setting inside one lock keeps two threads from both loading. d, oe and od
        // repeat this block, so they work even if initSo was never called.
        synchronized (isLoadSo) {
            if (!isLoadSo.get()) {
                Love.loadSo();
                isLoadSo.set(true);
            }
        }
    }

    /**
     * Returns Love.d's output, or od's output when Love.d reports ERROR1 or ERROR2, or null for
     * UNSIGNATURE or an exception. For example, ERROR2 on "abc" returns od(context, "abc"), which
     * may itself be null.
     */
    public static String d(Context context, String origin) {
        synchronized (isLoadSo) {
            if (!isLoadSo.get()) {
                Love.loadSo();
                isLoadSo.set(true);
            }
        }
        try {
            String o = Love.d(context, origin);
            if ("UNSIGNATURE".equals(o)) {
                if(!isReport1) {
                    Log.i(TAG, "DevLog:Class name = LoveUtil ,methodname = ---d ---- 26 -- UNSIGNATURE  ");
                    isReport1 = true;
                }
            } else if("ERROR1".equals(o)) {
                if(!isReport2) {
                    Log.i(TAG, "DevLog:Class name = LoveUtil ,methodname = ---d ---- 33 -- ERROR1 ");
                    isReport2 = true;
                }
                // Retries the same input through od, whose own status checks then decide between a
                // value and null.
                o = od(context, origin);
                Log.i(TAG, "DevLog:Class name = LoveUtil ,methodname = d ,---- 37 -- o = " + o);
                return o;
            } else if("ERROR2".equals(o)) {
                if(!isReport3) {
                    Log.i(TAG, "DevLog:Class name = LoveUtil ,methodname = d ,---- 40 -- ERROR2 ");
                    isReport3 = true;
                }
                return od(context, origin);
            } else {
                return o;
            }
        } catch (Exception e) {
            // The input text is written to the log along with the exception message.
            Log.i(TAG, "DevLog:Class name = LoveUtil ,methodname = d , ---- 34 -- error " + origin + " " + e.getMessage());
            return null;
        }
        // Only the UNSIGNATURE branch reaches this line, because it logs and falls out of the try
        // without returning.
        return null;
    }


    /**
     * Has the same shape as d but no fallback: every status string and every exception give null.
     */
    public static String oe(Context context, String origin) {
        synchronized (isLoadSo) {
            if (!isLoadSo.get()) {
                Love.loadSo();
                isLoadSo.set(true);
            }
        }
        try {
            String o = Love.oe(context, origin);
            if ("UNSIGNATURE".equals(o)) {
                if(!isReport4) {
                    Log.i(TAG, "DevLog:Class name = LoveUtil ,methodname = ---d ---- 26 -- UNSIGNATURE  ");
                    isReport4 = true;
                }
            } else if("ERROR1".equals(o)) {
                if(!isReport5) {
                    Log.i(TAG, "DevLog:Class name = LoveUtil ,methodname = ---d ---- 33 -- ERROR1 ");
                    isReport5 = true;
                }
                // Unlike the message above, this line logs on every ERROR1, not just the first.
                Log.i(TAG, "DevLog:Class name = LoveUtil ,methodname = d ,---- 37 -- o = ");
                return null;
            } else if("ERROR2".equals(o)) {
                if(!isReport6) {
                    Log.i(TAG, "DevLog:Class name = LoveUtil ,methodname = d ,---- 40 -- ERROR2 ");
                    isReport6 = true;
                }
                return null;
            } else {
                return o;
            }
        } catch (Exception e) {
            Log.i(TAG, "DevLog:Class name = LoveUtil ,methodname = d , ---- 34 -- error " + origin + " " + e.getMessage());
            return null;
        }
        return null;
    }

    /**
     * Also acts as the fallback for d, so an ERROR1 or ERROR2 from Love.d ends with this method's
     * result, and nothing retries further.
     */
    public static String od(Context context, String origin) {
        synchronized (isLoadSo) {
            if (!isLoadSo.get()) {
                Love.loadSo();
                isLoadSo.set(true);
            }
        }
        try {
            String o = Love.od(context, origin);
            if ("UNSIGNATURE".equals(o)) {
                if(!isReport7) {
                    Log.i(TAG, "DevLog:Class name = LoveUtil ,methodname = ---d ---- 26 -- UNSIGNATURE  ");
                    isReport7 = true;
                }
            } else if("ERROR1".equals(o)) {
                if(!isReport8) {
                    Log.i(TAG, "DevLog:Class name = LoveUtil ,methodname = ---d ---- 33 -- ERROR1 ");
                    isReport8 = true;
                }
                Log.i(TAG, "DevLog:Class name = LoveUtil ,methodname = d ,---- 37 -- o = ");
                return null;
            } else if("ERROR2".equals(o)) {
                if(!isReport9) {
                    Log.i(TAG, "DevLog:Class name = LoveUtil ,methodname = d ,---- 40 -- ERROR2 ");
                    isReport9 = true;
                }
                return null;
            } else {
                return o;
            }
        } catch (Exception e) {
            Log.i(TAG, "DevLog:Class name = LoveUtil ,methodname = d , ---- 34 -- error " + origin + " " + e.getMessage());
            return null;
        }
        // The UNSIGNATURE branch arrives here after logging, so that status also returns null.
        return null;
    }

}
