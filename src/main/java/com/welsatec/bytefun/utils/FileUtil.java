/*
 * Turns file paths into Uris and drives installing an APK through the system installer. On API 24
 * and up, FileProvider builds content Uris under the authority package name plus ".fileProvider",
 * which must match a provider declared in the manifest. Older versions use plain file Uris. The
 * installProcess overloads check on API 26 and up whether the app may request package installs
 * before calling installApp; otherwise they open the settings screen or notify an
 * InstallPermissionListener. getFileAbsolutePath maps a Uri back to a path.
 */
package com.welsatec.bytefun.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

/*****************************************************************
 * <p> <strong>FileProvider与Uri转换类</strong>
 *****************************************************************
 */

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside the
     * paths configured for that provider.
     */
    public static Uri getUriWithPath(Context context, String filepath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getApplicationContext().getPackageName() + ".fileProvider";
            Log.d(TAG, "getUriWithPath: " + authority);
            Uri uri = FileProvider.getUriForFile(context.getApplicationContext(), authority, new File(filepath));
            return uri;
        } else {
            Uri uri = Uri.fromFile(new File(filepath));
            return uri;
        }
    }

    /**
     * Below API 26 no check is made and the install starts at once. When the permission is missing
     * nothing is installed, so the caller has to call again after the settings screen returns with
     * requestCode.
     */
    public static void installProcess(Context context, File file, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
            Log.d(TAG, "haveInstallPermission: " +  haveInstallPermission);
            if (!haveInstallPermission) {
                startInstallPermissionSettingActivity(context, requestCode);
                return;
            }
        }
        installApp(context, file);
    }

    /**
     * Same check as above, but a missing permission is reported through the listener instead of
     * opening settings.
     */
    public static void installProcess(Context context, File file, InstallPermissionListener installPermissionListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
            Log.d(TAG, "haveInstallPermission: " +  haveInstallPermission);
            if (!haveInstallPermission) {
                installPermissionListener.callback();
                return;
            }
        }
        installApp(context, file);
    }

    public static void installApp(Context context, File file) {
        Uri uri = null;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            String authority = PhoneUtils.getPackageName(context) + ".fileProvider";  // 参数二:清单文件中provider节点里面的authorities

            uri = FileProvider.getUriForFile(context, authority, file);
            // 使用这个方法需要在清单文件中配置provider节点

            // 给目标应用一个临时授权
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // addFlags must follow setFlags, since setFlags replaces all flags. The read grant
            // lets the installer open the content Uri, which the file Uri used below API 24 does
            // not need.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else { // 正常使用
            uri = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    private static void startInstallPermissionSettingActivity(Fragment context, int requestCode) {
        Uri packageURI = Uri.parse("package:" + PhoneUtils.getPackageName(AppUtils.getAppContext()));
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        context.startActivityForResult(intent, requestCode);
    }

    private static void startInstallPermissionSettingActivity(Context context, int requestCode) {
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // 要求使用的Context必须是Activity
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * The file path behind a file:// or content:// Uri (the media store's data column); null when
     * the provider gives none.
     */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor on every path. A missing data column makes
        // getColumnIndexOrThrow throw, which the catch turns into a null result.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called by installProcess in place of installing when the install permission is missing; the
     * implementation decides how to ask for it.
     */
    public interface InstallPermissionListener {
        void callback();
    }
}
