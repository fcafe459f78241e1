package com.eldatix.bigdata.clientanaytics.lib;

/**
 * Progress callbacks of an activation request.
 */
public interface OnHandleListener {
    void onRequestFail();

    void onRequestSuccess();

    void onRequestSend();
}
