// Stand-in for the MIIT/MSA OAID SDK (com.bun.miitmdid), a device-identifier service that no registry serves.
package com.bun.miitmdid.interfaces;

/** Receives the identifiers once the OAID service has answered. */
public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
