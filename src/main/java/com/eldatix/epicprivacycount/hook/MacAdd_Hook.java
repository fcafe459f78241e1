/*
 * Counts calls to WifiInfo.getMacAddress(), logging a fixed line before each call and, after it,
 * the call site, its count and the total.
 */
package com.eldatix.epicprivacycount.hook;

import com.eldatix.epicprivacycount.count.BaseMarsCount;
import com.eldatix.epicprivacycount.count.MarsImeiCount;
import com.eldatix.epicprivacycount.info.MyStackTraceElement;
import com.eldatix.epicprivacycount.utils.L;

public class MacAdd_Hook extends Base_Hook {
    @Override
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
        super.beforeHookedMethod(param);
        L.i("获取Mac地址接口被调用前");
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        // The site count comes from findCount on the element just added, so two calls from the
        // same place log 1 and then 2.
        MyStackTraceElement myStackTraceElement = addOne();
        int allCount = getAllCount();
        L.i("获取Mac地址接口被调用，" +
                myStackTraceElement + "，该地方调用次数：" + findCount(myStackTraceElement)+
                "，Mac地址总次数：" + allCount);
    }

    @Override
    public BaseMarsCount initMarsCount() {
        return new MarsImeiCount();
    }

}
