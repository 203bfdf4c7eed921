// Stand-in for CameraX device checks (obfuscated app.sync.L0_2): devices whose image capture fails while video is bound.
package app.sync;

import android.os.Build;

public final class L0_2 {
    private static boolean is(String maker, String model) {
        return (maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND)) && model.equalsIgnoreCase(Build.MODEL);
    }

    public static boolean a() {
        return is("blu", "studio x10");
    }

    public static boolean b() {
        return is("itel", "itel w6004");
    }

    public static boolean c() {
        return is("motorola", "moto e5 play");
    }

    public static boolean d() {
        return is("positivo", "twist 2 pro");
    }

    public static boolean e() {
        return is("samsung", "sm-j700f") && Build.VERSION.SDK_INT >= 27;
    }

    public static boolean f() {
        return is("samsung", "sm-g610f") && Build.VERSION.SDK_INT >= 27;
    }

    public static boolean g() {
        return is("vivo", "vivo 1805");
    }
}
