/*
 * Runs after each hooked OAID SDK start-up and counts it with this hook's own counter. It logs the
 * calling site, how often that site has called, and the total so far.
 */
package com.eldatix.epicprivacycount.hook;

import com.eldatix.epicprivacycount.count.BaseMarsCount;
import com.eldatix.epicprivacycount.count.MarsImeiCount;
import com.eldatix.epicprivacycount.info.MyStackTraceElement;
import com.eldatix.epicprivacycount.utils.L;

/**
 * Counts the OAID SDK start-ups (MdidSdkHelper.InitSdk), each of which reads the OAID.
 */
public class OAID_Hook extends Base_Hook {
    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        // The base handling runs first, then this call is counted.
        super.afterHookedMethod(param);
        // The call site returned here is also the key used to look up that site's count.
        MyStackTraceElement myStackTraceElement = addOne();
        int allCount = getAllCount();
        L.i("获取OAID接口被调用，" +
                myStackTraceElement + "，该地方调用次数：" + findCount(myStackTraceElement) +
                " ，OAID总次数：" + allCount);
    }

    @Override
    public BaseMarsCount initMarsCount() {
        return new MarsImeiCount();
    }
}
