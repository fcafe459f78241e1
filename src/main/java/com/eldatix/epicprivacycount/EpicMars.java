/*
 * Installs method hooks on Android APIs that read device identifiers, location, the MAC address,
 * installed apps and Build properties, or that request permissions, and prints how often each was
 * reached. init creates the hook objects held in the static fields and registers them with
 * DexposedBridge against framework methods. Each hooked call then runs its hook's callback, which
 * records the calling stack in that hook's own counter. printLog reads those counters back per
 * category, so it depends on init having run first, and on API levels below 21 init returns before
 * any field is set.
 */
package com.eldatix.epicprivacycount;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.eldatix.epicprivacycount.hook.AndroidId_Hook;
import com.eldatix.epicprivacycount.hook.AppList_Hook;
import com.eldatix.epicprivacycount.hook.Build_Hook;
import com.eldatix.epicprivacycount.hook.ImeiTM_Hook;
import com.eldatix.epicprivacycount.hook.Location_Hook;
import com.eldatix.epicprivacycount.hook.MacAdd_Hook;
import com.eldatix.epicprivacycount.hook.Manufacturer_Hook;
import com.eldatix.epicprivacycount.hook.OAID_Hook;
import com.eldatix.epicprivacycount.hook.PermissionRequest_Hook;
import com.eldatix.epicprivacycount.hook.PermissionRequestCompat_Hook;
import com.eldatix.epicprivacycount.utils.L;

import de.robv.android.xposed.DexposedBridge;

public class EpicMars {
    /**
     * Each field holds one hook object whose counter lives for the whole process; printLog reads
     * these same instances, so reassigning a field after init would make printLog read a counter
     * that no hook feeds.
     */
    public static ImeiTM_Hook imeiTM_hook;
    public static AndroidId_Hook androidId_hook;
    public static OAID_Hook oaid_hook;
    public static Location_Hook location_hook;
    public static MacAdd_Hook macAdd_Hook;
    public static AppList_Hook appList_hook;
    public static Manufacturer_Hook manufacturer_Hook;
    public static PermissionRequest_Hook permissionRequest_hook;
    public static PermissionRequestCompat_Hook permissionRequestCompat_hook;
    public static Build_Hook build_Hook;

    public static class Config {
    }

    public static void init() {
        // Below Lollipop (API 21) nothing is created or hooked and every field stays null;
        // printLog dereferences each field, so it must not be called in that case.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        // All hook objects are built before any registration, so even when a later registration
        // fails, every field printLog reads is non-null.
        imeiTM_hook = new ImeiTM_Hook();
        androidId_hook = new AndroidId_Hook();
        oaid_hook = new OAID_Hook();
        location_hook = new Location_Hook();
        macAdd_Hook = new MacAdd_Hook();
        appList_hook = new AppList_Hook();
        manufacturer_Hook = new Manufacturer_Hook();
        permissionRequest_hook = new PermissionRequest_Hook();
        permissionRequestCompat_hook = new PermissionRequestCompat_Hook();
        build_Hook = new Build_Hook();
        // All hooks share one try block, so the first lookup or hook that fails skips every hook
        // registered after it; only a missing OAID SDK or ActivityCompat class skips just its own hook.
        try {
            //获取设备信息
            DexposedBridge.findAndHookMethod(TelephonyManager.class, "getDeviceId", imeiTM_hook);
            // Class.forName throws ClassNotFoundException when the app lacks these SDK classes.
            // The result that is never used serves only as a presence check that gates the
            // OAID hook.
            try {
                Class<?> mdidSDKHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
                Class<?> iIdentifierListener = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
                Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
                // Hooks the SDK's static InitSdk(Context, boolean, IIdentifierListener); the
                // listener parameter type is the class looked up above, because findAndHookMethod
                // matches the exact signature.
                DexposedBridge.findAndHookMethod(mdidSDKHelper, "InitSdk",
                        Context.class, boolean.class, iIdentifierListener, oaid_hook);
            } catch (ClassNotFoundException e) {
                // Logged and ignored, so an app without the OAID SDK still gets the hooks that
                // follow.
                L.e("运行异常 ：" + e.getMessage());
            }
            // Every Settings.Secure.getString call reaches this hook, and AndroidId_Hook filters
            // on the name argument itself.
            DexposedBridge.findAndHookMethod(Settings.Secure.class, "getString",
                    ContentResolver.class, String.class, androidId_hook);
            // Only the getLastKnownLocation(String) overload, which takes a provider name, is
            // hooked, so other location calls are not counted.
            DexposedBridge.findAndHookMethod(LocationManager.class, "getLastKnownLocation",
                    String.class, location_hook);
            DexposedBridge.findAndHookMethod(WifiInfo.class, "getMacAddress", macAdd_Hook);
            // Hooks the framework Activity.requestPermissions(String[], int); calls made through
            // ActivityCompat can reach this method too, and PermissionRequest_Hook tells them
            // apart by call site.
            DexposedBridge.findAndHookMethod(Activity.class, "requestPermissions", String[].class, int.class, permissionRequest_hook);
            // 获取 androidx.core.app 包中的 ActivityCompat 类
            try {
                Class<?> activityCompatClass = Class.forName("androidx.core.app.ActivityCompat");
                // 判断类是否存在
                if (activityCompatClass != null) {
                    // ActivityCompat.requestPermissions is static and takes the Activity as its
                    // first argument, hence the extra Activity.class in the signature.
                    DexposedBridge.findAndHookMethod(activityCompatClass, "requestPermissions", Activity.class, String[].class, int.class, permissionRequestCompat_hook);
                } else {
                    activityCompatClass = Class.forName("androidx.core.app.ActivityCompat");
                    if (activityCompatClass != null) {
                        DexposedBridge.findAndHookMethod(activityCompatClass, "requestPermissions", Activity.class, String[].class, int.class, permissionRequestCompat_hook);
                    }
                }
            } catch (ClassNotFoundException e) {
                L.e("运行异常 ：" + e.getMessage());
            }
            // ApplicationPackageManager is the framework's concrete PackageManager and is hidden
            // from the SDK, so it is looked up by name; a ClassNotFoundException here falls
            // through to the outer catch.
            Class<?> applicationPackageManagerClass = Class.forName("android.app.ApplicationPackageManager");
            DexposedBridge.findAndHookMethod(applicationPackageManagerClass, "getInstalledApplications",
                    int.class, appList_hook);
            // Hooks Build's getString(String), so every later call to it is counted whichever
            // property it reads.
            DexposedBridge.findAndHookMethod(Build.class, "getString", String.class, build_Hook);

        } catch (Exception e) {
            // Only the exception message is logged, so the failing hook has to be identified from
            // that message.
            L.e("运行异常 ：" + e.getMessage());
        }
    }

    /**
     * For each category it logs a header, then one line per recorded call site with that site's
     * count (written by the hook's printLog), then the total that printLog returns.
     */
    public static void printLog(){
        L.e("通过TelephonyManager获取imei次数");
        int imeiCount = imeiTM_hook.printLog();
        L.e("通过TelephonyManager获取imei次数，总次数：" + imeiCount);
        L.e("--------------------------------------------------------------------------\n");
        L.e("获取AndroidId次数");
        int androidIdCount = androidId_hook.printLog();
        L.e("获取AndroidId次数，总次数：" + androidIdCount);
        L.e("--------------------------------------------------------------------------\n");
        L.e("获取OAID次数");
        int oaidCount = oaid_hook.printLog();
        L.e("获取OAID次数，总次数：" + oaidCount);
        L.e("--------------------------------------------------------------------------\n");
        L.e("获取定位次数");
        int locCount = location_hook.printLog();
        L.e("获取定位次数，总次数：" + locCount);
        L.e("--------------------------------------------------------------------------\n");
        L.e("获取mac地址次数");
        int macCount = macAdd_Hook.printLog();
        L.e("获取mac地址，总次数：" + macCount);
        L.e("--------------------------------------------------------------------------\n");
        L.e("获取应用列表次数");
        int appListCount = appList_hook.printLog();
        L.e("获取应用列表，总次数：" + appListCount);
        L.e("--------------------------------------------------------------------------\n");
        L.e("申请设备信息权限次数");
        // Permission totals add the plain counters of both permission hooks rather than reading
        // their call-site maps, so they include only requests sorted into a category; for example,
        // 2 phone requests through Activity plus 1 through ActivityCompat prints 3.
        int phoneCount = permissionRequest_hook.phoneCount + permissionRequestCompat_hook.phoneCount;
        L.e("申请设备信息权限，总次数：" + phoneCount);
        L.e("--------------------------------------------------------------------------\n");
        L.e("申请存储权限次数");
        int storageCount = permissionRequest_hook.storageCount + permissionRequestCompat_hook.storageCount;
        L.e("申请存储权限，总次数：" + storageCount);
        L.e("--------------------------------------------------------------------------\n");
        L.e("申请定位权限次数");
        int locationCount = permissionRequest_hook.locationCount + permissionRequestCompat_hook.locationCount;
        L.e("申请定位权限，总次数：" + locationCount);
        L.e("--------------------------------------------------------------------------\n");
    }
}
