// Stand-in for an R8 API-33 outline (obfuscated n_2.g): the signing-certificate PackageInfoFlags.
package io.flutter.plugin.platform;

import android.content.pm.PackageManager;

public final class n_2 {
    private n_2() {
    }

    public static PackageManager.PackageInfoFlags g() {
        return PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES);
    }
}
