/*
 * Value holder for two Android advertising options, whether manufacturer data and whether services
 * go in the scan response. equals, hashCode and toString all use both fields.
 */
package ble.peripheral;

import util.Equality;

public final class PeripheralAndroidOptions {
    /**
     * Boxed, so each option may be null as well as true or false.
     */
    public final Boolean addManufacturerDataInScanResponse;
    public final Boolean addServicesInScanResponse;

    public PeripheralAndroidOptions(Boolean bool, Boolean bool2) {
        this.addManufacturerDataInScanResponse = bool;
        this.addServicesInScanResponse = bool2;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == null || !obj.getClass().equals(PeripheralAndroidOptions.class)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Compares both fields through Equality.equal after checking that the classes match
        // exactly.
        return Equality.equal(this.addManufacturerDataInScanResponse, ((PeripheralAndroidOptions) obj).addManufacturerDataInScanResponse) && Equality.equal(this.addServicesInScanResponse, ((PeripheralAndroidOptions) obj).addServicesInScanResponse);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The class hash times 31 is combined with the manufacturer-data flag and then the
        // services flag, with a multiply by 31 at each step.
        return Equality.hash(this.addServicesInScanResponse) + ((Equality.hash(this.addManufacturerDataInScanResponse) + (PeripheralAndroidOptions.class.hashCode() * 31)) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "PeripheralAndroidOptions(addManufacturerDataInScanResponse=" + this.addManufacturerDataInScanResponse + ", addServicesInScanResponse=" + this.addServicesInScanResponse + ")";
    }
}
