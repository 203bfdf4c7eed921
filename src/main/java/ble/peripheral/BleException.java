/*
 * Runtime exception that carries a required error code, an optional message that getMessage
 * returns, and a string details value.
 */
package ble.peripheral;

import kotlin.jvm.internal.Intrinsics;

public final class BleException extends RuntimeException {
    public final String message;
    public final String code;
    public final Object details;

    /**
     * The code must not be null, but message and details may be. The no-argument super() leaves
     * Throwable's own message unset, so getMessage returns the field instead.
     */
    public BleException(String str, String str2, String str3) {
        super();
        Intrinsics.checkParameterIsNotNull(str, "code");
        this.code = str;
        this.message = str2;
        this.details = str3;
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        return this.message;
    }
}
