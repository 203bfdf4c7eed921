/*
 * Turns an iterator over Map.Entry objects into an iterator over their values. hasNext and remove
 * pass straight through to the delegate.
 */
package app.sync;

import java.util.Iterator;
import java.util.Map;

public final class ValueIterator implements Iterator {

    public final Iterator delegate;

    public ValueIterator(Iterator delegate) {
        // getClass() makes a null delegate fail with NullPointerException at construction.
        delegate.getClass();
        this.delegate = delegate;
    }

    @Override
    public final boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public final Object next() {
        // Each element must be a Map.Entry, or this cast throws ClassCastException.
        return ((Map.Entry) delegate.next()).getValue();
    }

    @Override
    public final void remove() {
        delegate.remove();
    }
}
