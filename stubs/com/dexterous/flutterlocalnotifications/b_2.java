// Stand-in for an R8 API outline placed in flutter_local_notifications (b_2.o, one more setting on the voice
// channel); the outlined setting is lost, so the channel keeps what NotificationHelper set.
package com.dexterous.flutterlocalnotifications;

import android.app.NotificationChannel;

public final class b_2 {
    public static void o(NotificationChannel channel) {
    }
}
