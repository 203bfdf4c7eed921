// Stand-in for an R8 API outline placed in flutter_local_notifications (a_2.k, called before the voice channel
// is built); the outlined call is lost, so it does nothing.
package com.dexterous.flutterlocalnotifications;

public final class a_2 {
    public static void k() {
    }
}
