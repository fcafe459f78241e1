// Stand-in for the MIIT/MSA OAID SDK (com.bun.miitmdid), a device-identifier service that no registry serves.
package com.bun.miitmdid.interfaces;

/** The device's advertising identifiers, as the OAID service reports them. */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
