// Stand-in for datatransport's TransportFactory.
package app.transport.api;

import app.transport.event.EventTag;
import app.transport.runtime.LogSink;

public interface EventTransport {
    /**
     * Unlike datatransport's getTransport, this takes no payload type or transformer.
     */
    LogSink open(String name, EventTag encoding);
}
