/*
 * Promotes a service to a microphone-type foreground service with the given notification.
 */
package compat;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** API 30+ foreground start with the microphone service type. */
public final class ForegroundStarter {
    private ForegroundStarter() {
    }

    public static void start(Service service, Notification notification) {
        // A fixed id 9001, so repeated calls update one notification.
        service.startForeground(9001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
    }
}
