/*
 * Holds a ClearcutClient built with ClientOptions named "mlkit:vision" and ClockSource.CLOCK,
 * together with a sequence counter.
 */
package app.sync;

import android.content.Context;

import app.api.ClockSource;
import app.clearcut.ClearcutClient;
import app.telemetry.ClientOptions;

import java.util.concurrent.atomic.AtomicLong;

public final class MlkitVisionClient {

    public final ClearcutClient client;
    /**
     * Starts at -1L. It is an AtomicLong so concurrent callers can update it atomically.
     */
    public final AtomicLong latestSequence = new AtomicLong(-1L);

    public MlkitVisionClient(Context context)
    {
        ClientOptions options = new ClientOptions("mlkit:vision");
        client = new ClearcutClient(context, ClearcutClient.API, options, ClockSource.CLOCK);
    }
}
