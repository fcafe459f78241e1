/*
 * Tallies which kind of sensitive permission each hooked call asks for, reading the permission
 * array from the call's second argument. Each call first records its caller through addOne. It
 * then adds to at most one of three per-instance counters, checking phone, then location, then
 * storage. Any failure is printed and swallowed rather than thrown out of the hook.
 */
package com.eldatix.epicprivacycount.hook;

import android.Manifest;

import com.eldatix.epicprivacycount.count.BaseMarsCount;
import com.eldatix.epicprivacycount.count.MarsImeiCount;
import com.eldatix.epicprivacycount.info.MyStackTraceElement;
import com.eldatix.epicprivacycount.utils.L;

import de.robv.android.xposed.XC_MethodHook;

import java.util.Arrays;
import java.util.List;

/**
 * 申请存储、设备和位置信息
 */

public class PermissionRequestCompat_Hook extends Base_Hook {

    /**
     * Public running totals, raised by one per matching call; a call counts only toward the first
     * category its permissions match.
     */
    public int phoneCount;
    public int storageCount;
    public int locationCount;

    @Override
    protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        try {
            MyStackTraceElement stackTraceElement = addOne();
            Object[] args = param.args;
            if (args != null) {
                // A non-array second argument or a null array throws here, and the catch below
                // absorbs it.
                String[] permissions = (String[]) args[1];
                List<String> permissionList = Arrays.asList(permissions);
                // Phone is tested first, so a request for both READ_PHONE_STATE and
                // ACCESS_FINE_LOCATION raises only phoneCount.
                if(permissionList.contains(Manifest.permission.READ_PHONE_STATE)) {
                    L.i("申请设备信息权限接口被调用，" + stackTraceElement + "，该地方调用次数："+findCount(stackTraceElement));
                    phoneCount++;
                }else if(permissionList.contains(Manifest.permission.ACCESS_FINE_LOCATION) || permissionList.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    L.i("申请位置权限接口被调用，" + stackTraceElement + "，该地方调用次数："+findCount(stackTraceElement));
                    locationCount++;
                } else if(permissionList.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    L.i("申请存储权限接口被调用，" + stackTraceElement  + "，该地方调用次数："+findCount(stackTraceElement));
                    storageCount++;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseMarsCount initMarsCount() {
        return new MarsImeiCount();
    }
}
