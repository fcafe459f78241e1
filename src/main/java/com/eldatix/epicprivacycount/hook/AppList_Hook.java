/*
 * Counts every call to the hooked getInstalledApplications, whatever flags were passed, logging
 * one line before the call and, after it, the call site, its count and the total.
 */
package com.eldatix.epicprivacycount.hook;

import com.eldatix.epicprivacycount.count.BaseMarsCount;
import com.eldatix.epicprivacycount.count.MarsImeiCount;
import com.eldatix.epicprivacycount.info.MyStackTraceElement;
import com.eldatix.epicprivacycount.utils.L;

public class AppList_Hook extends Base_Hook {
    @Override
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
        super.beforeHookedMethod(param);
        L.i("获取应用接口被调用前");
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        // Recorded after the original method returns, so the logged totals already include this
        // call.
        MyStackTraceElement myStackTraceElement = addOne();
        int allCount = getAllCount();
        L.i("获取应用接口被调用，" +
                myStackTraceElement + "，该地方调用次数：" + findCount(myStackTraceElement)+
                "，应用列表总次数：" + allCount);
    }

    @Override
    public BaseMarsCount initMarsCount() {
        return new MarsImeiCount();
    }

}
