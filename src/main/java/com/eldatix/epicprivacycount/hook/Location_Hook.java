/*
 * Counts calls to LocationManager.getLastKnownLocation(String), whichever provider is named, and
 * logs each call site with its own count and the total.
 */
package com.eldatix.epicprivacycount.hook;

import com.eldatix.epicprivacycount.count.BaseMarsCount;
import com.eldatix.epicprivacycount.count.MarsImeiCount;
import com.eldatix.epicprivacycount.info.MyStackTraceElement;
import com.eldatix.epicprivacycount.utils.L;

public class Location_Hook extends Base_Hook {
    @Override
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
        super.beforeHookedMethod(param);
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        // Runs after the original method, so a call is counted whether or not it returned a
        // location.
        MyStackTraceElement myStackTraceElement = addOne();
        int allCount = getAllCount();
        L.i("获取定位接口被调用，" +
                myStackTraceElement + "，该地方调用次数：" + findCount(myStackTraceElement)+
                " ，定位总次数：" + allCount);
    }

    @Override
    public BaseMarsCount initMarsCount() {
        return new MarsImeiCount();
    }

}
