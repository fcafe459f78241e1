package com.eldatix.bigdata.clientanaytics.lib;

/**
 * An encrypted request body and the x-r-a header value that goes with it.
 */
public interface CipherInfo {
    String getCipherText();

    String getXra();
}
