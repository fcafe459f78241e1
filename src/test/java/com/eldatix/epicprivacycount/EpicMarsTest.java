/*
 * Checks that EpicMars hooks count privacy-sensitive calls, using Robolectric and calling each
 * hooked method through DexposedBridge.invokeHooked. The first test compares the totals that
 * printLog writes with expected counts. The second loads EpicMars in a class loader that hides the
 * optional classes, to show that later hooks still install. The third checks that counts are kept
 * for each calling code place. Each test calls init itself before calling any hooked method.
 */
package com.eldatix.epicprivacycount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import de.robv.android.xposed.DexposedBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EpicMarsTest {

    /**
     * Every hook is installed and counts its calls, whichever SDK classes come first; a request
     * through Activity.requestPermissions counts too.
     */
    @Test
    public void printLogGivesTheTotalOfEachPrivacyCall() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        // Granting both permissions keeps the phone and location calls from failing before their
        // hooks count them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        EpicMars.init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DexposedBridge.invokeHooked(TelephonyManager.class.getDeclaredMethod("getDeviceId"), app.getSystemService(TelephonyManager.class));
        Class<?> listener = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
        DexposedBridge.invokeHooked(Class.forName("com.bun.miitmdid.core.MdidSdkHelper").getDeclaredMethod("InitSdk",
                Context.class, boolean.class, listener), null, app, false, null);
        Method secureString = Settings.Secure.class.getDeclaredMethod("getString", ContentResolver.class, String.class);
        DexposedBridge.invokeHooked(secureString, null, app.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString is called twice, and only the ANDROID_ID key is expected to
        // count, as the single android id total below shows.
        DexposedBridge.invokeHooked(secureString, null, app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        DexposedBridge.invokeHooked(LocationManager.class.getDeclaredMethod("getLastKnownLocation", String.class),
                app.getSystemService(LocationManager.class), LocationManager.GPS_PROVIDER);
        DexposedBridge.invokeHooked(WifiInfo.class.getDeclaredMethod("getMacAddress"), new WifiInfo.Builder().build());
        DexposedBridge.invokeHooked(Class.forName("android.app.ApplicationPackageManager").getDeclaredMethod("getInstalledApplications", int.class),
                app.getPackageManager(), 0);
        DexposedBridge.invokeHooked(Build.class.getDeclaredMethod("getString", String.class), null, "ro.product.brand");
        Method request = Activity.class.getDeclaredMethod("requestPermissions", String[].class, int.class);
        DexposedBridge.invokeHooked(request, activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        // The second request names both phone state and fine location, yet the expected totals
        // count it once, under the phone permission: 2 there and 0 for location permission.
        DexposedBridge.invokeHooked(request, activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        DexposedBridge.invokeHooked(ActivityCompat.class.getDeclaredMethod("requestPermissions", Activity.class, String[].class, int.class),
                null, activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);

        // Clearing the log first means only printLog's lines are parsed.
        ShadowLog.clear();
        EpicMars.printLog();
        List<String> totals = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EpicMars")) {
            // This keeps the text after the last full-width colon, so a line ending "总次数：1" gives
            // "1".
            if (item.msg.contains("总次数")) totals.add(item.msg.substring(item.msg.lastIndexOf('：') + 1));
        }
        // imei, android id, OAID, location, mac, app list, phone permission, storage, location permission
        assertEquals(List.of("1", "1", "1", "1", "1", "1", "2", "1", "0"), totals);
        assertEquals(1, EpicMars.build_Hook.getAllCount());
    }

    /** In an app without the OAID SDK and ActivityCompat, the hooks after theirs are still installed. */
    @Test
    public void hooksAreInstalledWithoutTheOptionalClasses() throws Throwable {
        ClassLoader parent = getClass().getClassLoader();
        // The loader is child-first for this package only. It defines EpicMars and its nested
        // classes again from the parent's bytes, so their references resolve through this loader
        // and the hidden classes fail to load. DexposedBridge comes from the parent, so hooks
        // installed by this copy are reached by the invokeHooked call below.
        ClassLoader app = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("com.bun.miitmdid.") || name.equals(ActivityCompat.class.getName())) throw new ClassNotFoundException(name);
                if (!name.startsWith("com.eldatix.epicprivacycount.")) return super.loadClass(name, resolve);
                // The lock and the findLoadedClass check stop a second defineClass for the same
                // name, which would throw LinkageError.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    if (c != null) return c;
                    try {
                        byte[] b = parent.getResourceAsStream(name.replace('.', '/') + ".class").readAllBytes();
                        return defineClass(name, b, 0, b.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }
        };
        Class<?> mars = app.loadClass(EpicMars.class.getName());
        mars.getMethod("init").invoke(null);
        DexposedBridge.invokeHooked(Build.class.getDeclaredMethod("getString", String.class), null, "ro.product.brand");
        // The field is read from the copy in this loader, whose static state is separate from
        // EpicMars.build_Hook in the other tests.
        Object buildHook = mars.getField("build_Hook").get(null);
        assertEquals(1, buildHook.getClass().getMethod("getAllCount").invoke(buildHook));
    }

    /** A call is tied to the code that made it, each place keeps its own count, and each request counts once. */
    @Test
    public void eachCallerPlaceKeepsItsOwnCount() throws Throwable {
        EpicMars.init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Method request = Activity.class.getDeclaredMethod("requestPermissions", String[].class, int.class);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        for (int i = 0; i < 3; i++) {
            DexposedBridge.invokeHooked(request, activity, storage, 1);
        }
        // The three loop calls share one calling place, and this call has another, so the places
        // are expected to count 3 and 1.
        DexposedBridge.invokeHooked(request, activity, storage, 2);

        assertEquals(4, EpicMars.permissionRequest_hook.storageCount);
        ShadowLog.clear();
        // printLog is expected to return the same total as storageCount.
        assertEquals(4, EpicMars.permissionRequest_hook.printLog());
        List<String> places = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EpicMars")) places.add(item.msg);
        // Sorting gives a fixed order; both place strings have line numbers of the same digit
        // count, so text order matches numeric order.
        places.sort(null);
        int line = Thread.currentThread().getStackTrace()[1].getLineNumber();
        String place = "{调用类='" + EpicMarsTest.class.getName() + "', 调用方法='eachCallerPlaceKeepsItsOwnCount', 调用文件='EpicMarsTest.java', 行数=";
        // line is where getStackTrace is called. Line minus 10 and minus 8 are the loop's call and
        // the single call, so adding or removing lines between them and here breaks this
        // assertion.
        assertEquals(List.of(place + (line - 10) + "}，次数：3", place + (line - 8) + "}，次数：1"), places);

        Method compat = ActivityCompat.class.getDeclaredMethod("requestPermissions", Activity.class, String[].class, int.class);
        for (int i = 0; i < 3; i++) {
            // The compat method is static, so the receiver is null; it counts on its own hook
            // object, separate from permissionRequest_hook.
            DexposedBridge.invokeHooked(compat, null, activity, storage, 3);
        }
        assertEquals(3, EpicMars.permissionRequestCompat_hook.storageCount);
    }
}
