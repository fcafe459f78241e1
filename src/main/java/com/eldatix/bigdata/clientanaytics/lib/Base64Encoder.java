/*
 * Turns bytes into Base64 text using whatever 64-character table the caller passes, taking three
 * bytes at a time into four characters. For example, 4 bytes give (4+2)/3*4 = 8 characters, and
 * the lone last byte ends in "==". No bytes give an empty array.
 */
package com.eldatix.bigdata.clientanaytics.lib;

/**
 * Base64 over a 64-character table that the caller gives; '=' pads the last group.
 */
class Base64Encoder {
    private final byte[] data;

    Base64Encoder(byte[] data) {
        this.data = data;
    }

    char[] GetEncoded(String table) {
        char[] out = new char[(data.length + 2) / 3 * 4];
        int o = 0;
        for (int i = 0; i < data.length; i += 3) {
            int n = data.length - i;
            // Missing bytes in the last group count as zero, so n tells which output characters
            // become '=' padding.
            int b = (data[i] & 0xff) << 16 | (n > 1 ? (data[i + 1] & 0xff) << 8 : 0) | (n > 2 ? data[i + 2] & 0xff : 0);
            out[o++] = table.charAt(b >> 18 & 63);
            out[o++] = table.charAt(b >> 12 & 63);
            out[o++] = n > 1 ? table.charAt(b >> 6 & 63) : '=';
            out[o++] = n > 2 ? table.charAt(b & 63) : '=';
        }
        return out;
    }
}
