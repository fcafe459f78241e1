/*
 * Callbacks reporting a download's start, progress, finished file or failure message.
 */
package com.welsatec.bytefun.http;

import java.io.File;

public interface DownloadListener {

    void onStart();

    void onProgress(int progress);

    void onFinish(File file);

    void onFailure(String message);


}
