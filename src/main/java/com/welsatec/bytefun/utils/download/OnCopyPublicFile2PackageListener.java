/*
 * Single-method callback that receives one untyped data object.
 */
package com.welsatec.bytefun.utils.download;

public interface OnCopyPublicFile2PackageListener {

    void onCopyPublicFile2Package(Object data);
}
