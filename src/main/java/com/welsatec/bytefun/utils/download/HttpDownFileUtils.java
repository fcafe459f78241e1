package com.welsatec.bytefun.utils.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a public directory on a worker thread. The listener hears, on that
 * thread, status 0 with the percent done (third argument) while bytes arrive, status 1 with the
 * finished File at the end, or status -1 when the download fails.
 */
public class HttpDownFileUtils {

    private static final String TAG = "HttpDownFileUtils";

    public static final int STATUS_FAILED = -1;
    public static final int STATUS_DOWNLOADING = 0;
    public static final int STATUS_FINISHED = 1;

    private static final HttpDownFileUtils INSTANCE = new HttpDownFileUtils();

    private final OkHttpClient client = new OkHttpClient();

    public static HttpDownFileUtils getInstance() {
        return INSTANCE;
    }

    /**
     * @param dirType an Environment.DIRECTORY_* name, e.g. Environment.DIRECTORY_DOWNLOADS
     */
    public void downFileFromServiceToPublicDir(String url, Context context, String dirType,
                                               OnFileDownListener listener) {
        new Thread(() -> {
            try {
                File dir = Environment.getExternalStoragePublicDirectory(dirType);
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IllegalStateException("cannot create " + dir);
                }
                File file = new File(dir, fileName(url));
                download(url, file, listener);
                listener.onFileDownStatus(STATUS_FINISHED, file, 100, file.length(), file.length());
            } catch (Exception e) {
                Log.e(TAG, "download failed: " + url, e);
                listener.onFileDownStatus(STATUS_FAILED, null, 0, 0, 0);
            }
        }, TAG).start();
    }

    private void download(String url, File file, OnFileDownListener listener) throws Exception {
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            byte[] buf = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    // An unknown length (-1) reports 0 % until the end.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onFileDownStatus(STATUS_DOWNLOADING, null, percent, done, total);
                    }
                }
            }
        }
    }

    /** The last path segment of the URL, e.g. "app.apk" for http://host/files/app.apk?v=2. */
    private static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? "download_" + System.currentTimeMillis() : name;
    }
}
