// Stand-in for media3's ListenerSet.Event: called once per listener.
package util;

public interface ResultListener {
    void invoke(Object listener);
}
