/*
 * Sorts Activity.requestPermissions calls into three public counters (phone, location and
 * storage), which EpicMars.printLog adds to those of the ActivityCompat hook. Every call site is
 * still recorded in the inherited counter, so the findCount figure in the logs covers all requests
 * from that site, not just one category.
 */
package com.eldatix.epicprivacycount.hook;

import android.Manifest;

import com.eldatix.epicprivacycount.count.BaseMarsCount;
import com.eldatix.epicprivacycount.count.MarsImeiCount;
import com.eldatix.epicprivacycount.info.MyStackTraceElement;
import com.eldatix.epicprivacycount.utils.L;

import java.util.Arrays;
import java.util.List;

public class PermissionRequest_Hook extends Base_Hook {
    /**
     * These are plain public counters, kept apart from the call-site map and summed by
     * EpicMars.printLog.
     */
    public int phoneCount;
    public int storageCount;
    public int locationCount;

    public PermissionRequest_Hook() {
    }


    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        // Any failure, such as a null permission array, is caught and printed, so an error while
        // counting does not propagate into the app's permission request.
        try {
            MyStackTraceElement myStackTraceElement = addOne();
            // Requests whose declaringClass is ActivityCompat are left to permissionRequestCompat_hook,
            // so category totals are not counted twice. The call site is still recorded in the map
            // by the line above.
            if(myStackTraceElement.declaringClass.equals("androidx.core.app.ActivityCompat")) return;
            Object[] args = param.args;
            if (args != null) {
                // args[0] is the String[] of requested permissions in requestPermissions(String[],
                // int).
                String[] permissions = (String[]) args[0];
                // 检查权限数组是否包含读取电话状态权限
                List<String> list = Arrays.asList(permissions);
                // The else-if chain puts a request in at most one category, checked in the order
                // phone, location, storage; for example, asking for READ_PHONE_STATE and
                // ACCESS_FINE_LOCATION together adds 1 to phoneCount only. Requests naming none of
                // these are counted in the map but in no category.
                if (list.contains(Manifest.permission.READ_PHONE_STATE)) {
                    L.i("申请设备信息权限接口被调用，" +
                            myStackTraceElement + "，该地方调用次数：" + findCount(myStackTraceElement));
                    phoneCount++;
                } else if (list.contains(Manifest.permission.ACCESS_FINE_LOCATION) || list.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    L.i("申请位置权限接口被调用，" +
                            myStackTraceElement + "，该地方调用次数：" + findCount(myStackTraceElement));
                    locationCount++;
                } else if (list.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || list.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    L.i("申请存储权限接口被调用，" +
                            myStackTraceElement + "，该地方调用次数：" + findCount(myStackTraceElement));
                    storageCount++;
                }
            }
        } catch (Throwable t){
            t.printStackTrace();
        }
    }

    @Override
    public BaseMarsCount initMarsCount() {
        return new MarsImeiCount();
    }
}
