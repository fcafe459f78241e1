// Stand-in for the MIIT/MSA OAID SDK (com.bun.miitmdid), a device-identifier service that no registry serves.
// It answers as on a device without the OAID service: not supported, no identifiers.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public final class MdidSdkHelper {
    private static final String TAG = "MdidSdkHelper";
    /** InitSdk's answer when the device (its maker's OAID service) is not supported. */
    private static final int DEVICE_NOT_SUPPORTED = 1008612;

    private MdidSdkHelper() {
    }

    /** Takes the app's certificate (PEM); false when the text holds no readable certificate. */
    public static boolean InitCert(Context context, String pem) {
        if (pem == null || !pem.contains("-----BEGIN CERTIFICATE-----")) return false;
        try {
            CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
            return true;
        } catch (CertificateException e) {
            Log.w(TAG, "InitCert: " + e.getMessage());
            return false;
        }
    }

    /** Asks for the identifiers; the listener hears "not supported" and the code says why. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (isLogOn) Log.d(TAG, "InitSdk: this device has no OAID service");
        if (listener != null) listener.onSupport(new UnsupportedIds());
        return DEVICE_NOT_SUPPORTED;
    }

    private static final class UnsupportedIds implements IdSupplier {
        @Override
        public boolean isSupported() {
            return false;
        }

        @Override
        public String getOAID() {
            return "";
        }
    }
}
