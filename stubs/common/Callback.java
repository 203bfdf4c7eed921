// Stand-in for a generic one-argument consumer.
package common;

public interface Callback {
    void accept(Object value);
}
