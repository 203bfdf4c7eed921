// Stand-in for a lookup keyed by a time value.
package store;

public interface TimestampLookup {
    Object lookup(Long timeUs);
}
