/*
 * Wraps a File that passed playFile's path checks; it is the success outcome of that validation,
 * and two instances are equal exactly when their files are equal.
 */
package app.audio;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class AllowedFile {
    public final File file;

    public AllowedFile(File file) {
        this.file = file;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AllowedFile)) {
            return false;
        }
        if (Intrinsics.areEqual(this.file, ((AllowedFile) obj).file)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Hashes the file directly, so an instance built with a null file throws here.
        return this.file.hashCode();
    }

    public final String toString() {
        return "Allowed(file=" + this.file + ")";
    }
}
