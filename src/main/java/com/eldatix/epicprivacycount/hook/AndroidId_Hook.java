/*
 * Counts reads of the Android ID through Settings.Secure.getString, logging the call site, its
 * count at that site and the running total after each such read.
 */
package com.eldatix.epicprivacycount.hook;

import android.provider.Settings;

import com.eldatix.epicprivacycount.count.BaseMarsCount;
import com.eldatix.epicprivacycount.count.MarsImeiCount;
import com.eldatix.epicprivacycount.info.MyStackTraceElement;
import com.eldatix.epicprivacycount.utils.L;

public class AndroidId_Hook extends Base_Hook {
    @Override
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
        super.beforeHookedMethod(param);
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        // args[1] is the setting name passed to Settings.Secure.getString. Calls with fewer
        // arguments or a non-String name are ignored.
        if(param.args.length >=2 && (param.args[1] instanceof String)){
            String name = (String) param.args[1];
            // Settings.System.ANDROID_ID holds the same name string as Settings.Secure.ANDROID_ID;
            // any other setting name passes through uncounted.
            if(name.equals(Settings.System.ANDROID_ID)) {
                // Counting before querying makes the logged figures include this call, so the
                // first read from a site logs a site count of 1.
                MyStackTraceElement myStackTraceElement = addOne();
                int allCount = getAllCount();
                L.i("获取android id接口被调用，" +
                        myStackTraceElement + "，该地方调用次数：" + findCount(myStackTraceElement)+
                        " ，AndroidId总次数：" + allCount);
            }
        }
    }

    @Override
    public BaseMarsCount initMarsCount() {
        return new MarsImeiCount();
    }

}
