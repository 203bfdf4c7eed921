// Stand-in for a forwarding sink.
package sinks;

public final class Sink {
    public interface Target {
        void deliver(Object value);
    }

    public final Target target;

    public Sink(Target target) {
        this.target = target;
    }
}
