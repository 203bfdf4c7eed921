// Stand-in for datatransport's CCTDestination: the Firelog destination and its encodings.
package app.transport.config;

import java.util.Set;

import app.transport.event.EventTag;

public final class LoggerTargets {
    public static final LoggerTargets DEFAULT = new LoggerTargets("cct");
    public static final Set<EventTag> SUPPORTED = Set.of(new EventTag("json"), new EventTag("proto"));
    public final String name;

    public LoggerTargets(String name) {
        this.name = name;
    }
}
