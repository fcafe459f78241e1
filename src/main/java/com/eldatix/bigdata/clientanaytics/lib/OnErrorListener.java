package com.eldatix.bigdata.clientanaytics.lib;

/**
 * Error callbacks of the analytics library. Codes: 1001 no device info, 1002 no network,
 * 1003 no context, 1004 request failed, 1005 no host.
 */
public interface OnErrorListener {
    void onErrorCode(int code);

    void onError(Throwable throwable);
}
