/*
 * Counts every call to Build's getString(String) and logs the call site, its count at that site
 * and the total across sites.
 */
package com.eldatix.epicprivacycount.hook;

import com.eldatix.epicprivacycount.count.BaseMarsCount;
import com.eldatix.epicprivacycount.count.MarsImeiCount;
import com.eldatix.epicprivacycount.info.MyStackTraceElement;
import com.eldatix.epicprivacycount.utils.L;

public class Build_Hook extends Base_Hook {
    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        // Because it counts first, the first call from a new site logs a site count of 1, not 0.
        MyStackTraceElement myStackTraceElement = addOne();
        int allCount = getAllCount();
        L.i("Build String接口被调用，" +
                myStackTraceElement + "，该地方调用次数：" + findCount(myStackTraceElement)+
                "，Build String总次数：" + allCount);
    }

    @Override
    public BaseMarsCount initMarsCount() {
        return new MarsImeiCount();
    }
}
