/*
 * Value holder for a manufacturer-data match rule made of a company identifier, a payload prefix
 * and a payload mask. Equality and hashing both go through the Equality helpers field by field,
 * and toString prints the arrays' contents.
 */
package ble.peripheral;

import java.util.Arrays;

import util.Equality;

public final class ManufacturerDataFilter {
    public final long companyIdentifier;
    public final byte[] payloadMask;
    public final byte[] payloadPrefix;

    /**
     * Arguments are id, prefix, mask, while the fields declare the mask before the prefix.
     */
    public ManufacturerDataFilter(long j, byte[] bArr, byte[] bArr2) {
        this.companyIdentifier = j;
        this.payloadPrefix = bArr;
        this.payloadMask = bArr2;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // A null argument or one of any other class is unequal before the identity check runs.
        if (obj == null || !obj.getClass().equals(ManufacturerDataFilter.class)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        ManufacturerDataFilter manufacturerDataFilter = (ManufacturerDataFilter) obj;
        return Equality.equal(this.companyIdentifier, manufacturerDataFilter.companyIdentifier) && Equality.equal(this.payloadPrefix, manufacturerDataFilter.payloadPrefix) && Equality.equal(this.payloadMask, manufacturerDataFilter.payloadMask);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Starts from the class hash times 31, then folds in the id, prefix and mask with a
        // multiply by 31 at each step. It uses the same three fields that equals compares.
        return Equality.hash(this.payloadMask) + ((Equality.hash(this.payloadPrefix) + ((Equality.hash(this.companyIdentifier) + (ManufacturerDataFilter.class.hashCode() * 31)) * 31)) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Arrays.toString prints the byte values, such as [1, 2], and "null" for a null array.
        return "ManufacturerDataFilter(companyIdentifier=" + this.companyIdentifier + ", payloadPrefix=" + Arrays.toString(this.payloadPrefix) + ", payloadMask=" + Arrays.toString(this.payloadMask) + ")";
    }
}
