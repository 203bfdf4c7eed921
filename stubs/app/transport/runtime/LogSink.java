// Stand-in for datatransport's Transport: fire-and-forget send.
package app.transport.runtime;

import app.transport.event.EncodedEvent;

public interface LogSink {
    void emit(EncodedEvent event);
}
