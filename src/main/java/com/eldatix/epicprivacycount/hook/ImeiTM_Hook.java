/*
 * Counts calls to TelephonyManager.getDeviceId() and logs the call site with its count there and
 * the overall total.
 */
package com.eldatix.epicprivacycount.hook;

import com.eldatix.epicprivacycount.count.BaseMarsCount;
import com.eldatix.epicprivacycount.count.MarsImeiCount;
import com.eldatix.epicprivacycount.info.MyStackTraceElement;
import com.eldatix.epicprivacycount.utils.L;

public class ImeiTM_Hook extends Base_Hook {

    @Override
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
        super.beforeHookedMethod(param);
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        // afterHookedMethod runs once the original getDeviceId returns; counting here, before the
        // counts are read, makes both logged numbers include the current call.
        MyStackTraceElement myStackTraceElement = addOne();
        int allCount = getAllCount();
        L.i("获取imei接口被调用，" +
                myStackTraceElement + "，该地方调用次数：" + findCount(myStackTraceElement)+
                " ，imei总次数：" + allCount);
    }

    @Override
    public BaseMarsCount initMarsCount() {
        return new MarsImeiCount();
    }
}
