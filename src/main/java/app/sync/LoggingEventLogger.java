/*
 * Sends LogEvents through lazily wrapped transport loggers. The constructor sets up the transport
 * runtime and builds two LazyLogger slots from one EventTransport. log picks a slot by
 * config.mode, and buildEvent turns the event into an EncodedEvent. Its priority is chosen from
 * the event's flags.
 */
package app.sync;

import android.content.Context;

import app.event.EventSource;
import app.lazy.LazyLogger;
import app.shared.CacheLoader;
import app.transport.api.EventTransport;
import app.transport.config.LoggerTargets;
import app.transport.event.EncodedEvent;
import app.transport.event.EventPriority;
import app.transport.event.EventTag;
import app.transport.runtime.LogSink;
import app.transport.runtime.TransportRuntime;

public final class LoggingEventLogger implements EventLogger {

    public final LoggerConfig config;
    public LazyLogger firstLogger;
    public final LazyLogger defaultLogger;

    public LoggingEventLogger(Context context, LoggerConfig config)
    {
        this.config = config;
        LoggerTargets targets = LoggerTargets.DEFAULT;
        // initialize is called with the context before getInstance() is asked for the transport.
        TransportRuntime.initialize(context);
        EventTransport transport = TransportRuntime.getInstance().create(targets);
        // firstLogger is built only when SUPPORTED contains a "json" tag. Otherwise it stays null,
        // and log drops mode-0 events.
        if (LoggerTargets.SUPPORTED.contains(new EventTag("json"))) {
            LazyLogger lazy = new LazyLogger(new CacheLoader(transport, 2));
            firstLogger = lazy;
        }
        // defaultLogger is always built, from the same transport with argument 3.
        LazyLogger fallback = new LazyLogger(new CacheLoader(transport, 3));
        defaultLogger = fallback;
    }

    public static EncodedEvent buildEvent(LoggerConfig config, LogEvent event)
    {
        int mode = config.mode;
        // The event must be an EventSource, or this cast throws ClassCastException.
        EventSource source = (EventSource) event;
        // Both branches serialize with config.mode. Nonzero flags give DEFAULT priority and zero
        // flags give VERY_LOW; for example, flags 4 gives DEFAULT.
        if (source.flags != 0) {
            byte[] bytes = source.serialize(mode);
            EncodedEvent priority = new EncodedEvent(bytes, EventPriority.DEFAULT);
            return priority;
        } else {
            byte[] bytes = source.serialize(mode);
            EncodedEvent priority = new EncodedEvent(bytes, EventPriority.VERY_LOW);
            return priority;
        }
    }

    @Override
    public final void log(LogEvent event) {
        LoggerConfig current = config;
        // Any nonzero mode, such as 1, goes to defaultLogger. Mode 0 goes to firstLogger.
        if (current.mode != 0) {
            ((LogSink) defaultLogger.get()).emit(buildEvent(current, event));
        } else {
            LazyLogger logger = firstLogger;
            // When firstLogger is null, the event is dropped without error.
            if (logger != null) {
                ((LogSink) logger.get()).emit(buildEvent(current, event));
            }
        }
    }
}
