package com.eldatix.epicprivacycount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.robv.android.xposed.DexposedBridge;
import de.robv.android.xposed.XC_MethodHook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EpicMarsTest {

    /** No SDK class that the app lacks may keep the hooks after it from being installed. */
    @Test
    public void initInstallsEveryHook() throws Exception {
        EpicMars.init();
        assertHooked(EpicMars.imeiTM_hook, TelephonyManager.class.getDeclaredMethod("getDeviceId"));
        assertHooked(EpicMars.OAID_Hook, Class.forName("com.bun.miitmdid.core.MdidSdkHelper").getDeclaredMethod("InitSdk",
                android.content.Context.class, boolean.class, Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener")));
        assertHooked(EpicMars.androidId_hook, Settings.Secure.class.getDeclaredMethod("getString", ContentResolver.class, String.class));
        assertHooked(EpicMars.location_hook, LocationManager.class.getDeclaredMethod("getLastKnownLocation", String.class));
        assertHooked(EpicMars.macAdd_Hook, WifiInfo.class.getDeclaredMethod("getMacAddress"));
        assertHooked(EpicMars.permissionRequest_hook, Activity.class.getDeclaredMethod("requestPermissions", String[].class, int.class));
        assertHooked(EpicMars.permissionRequest_hook2, ActivityCompat.class.getDeclaredMethod("requestPermissions", Activity.class, String[].class, int.class));
        assertHooked(EpicMars.appList_hook, Class.forName("android.app.ApplicationPackageManager").getDeclaredMethod("getInstalledApplications", int.class));
        assertHooked(EpicMars.build_Hook, Build.class.getDeclaredMethod("getString", String.class));
    }

    /** Each request adds one to its total, and each call site keeps its own count. */
    @Test
    public void countsOneRequestPerCallAtEachCallSite() throws Throwable {
        EpicMars.init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Method request = ActivityCompat.class.getDeclaredMethod("requestPermissions", Activity.class, String[].class, int.class);
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        for (int i = 0; i < 3; i++) {
            DexposedBridge.invokeHooked(request, null, activity, phone, 1);
        }
        DexposedBridge.invokeHooked(request, null, activity, phone, 2);

        assertEquals(4, EpicMars.permissionRequest_hook2.phoneCount);
        ShadowLog.clear();
        assertEquals(4, EpicMars.permissionRequest_hook2.printLog());
        List<String> perSite = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EpicMars")) {
            perSite.add(item.msg.substring(item.msg.lastIndexOf('：') + 1));
        }
        Collections.sort(perSite);
        assertEquals(List.of("1", "3"), perSite);
    }

    private static void assertHooked(XC_MethodHook hook, Method method) {
        assertTrue(method.toString(), DexposedBridge.hooksOf(method).contains(hook));
    }
}
