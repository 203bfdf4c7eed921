// Stand-in for Play services' TelemetryLoggingClient (a GoogleApi); no Play services here, so it only keeps its setup.
package app.clearcut;

import android.content.Context;

import app.api.ClockSource;
import app.telemetry.ClientOptions;

public final class ClearcutClient {
    public static final String API = "ClientTelemetry.API";
    public final Context context;
    public final Object api;
    public final ClientOptions options;
    public final ClockSource settings;

    public ClearcutClient(Context context, Object api, ClientOptions options, ClockSource settings) {
        this.context = context;
        this.api = api;
        this.options = options;
        this.settings = settings;
    }
}
