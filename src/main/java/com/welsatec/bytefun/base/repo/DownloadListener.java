/*
 * Callback contract for a download: a start signal, integer progress updates, then the finished
 * file or a failure message.
 */
package com.welsatec.bytefun.base.repo;

import java.io.File;

public interface DownloadListener {
    /**
     * 下载开始
     */
    void onStart();

    /**
     * 下载进度
     */
    void onProgress(int progress);

    /**
     * 下载完成
     */
    void onFinish(File file);

    /**
     * 下载失败
     */
    void onFailure(String message);

}
