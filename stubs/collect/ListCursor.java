// Stand-in for Guava's empty UnmodifiableListIterator: a cursor over nothing.
package collect;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ListCursor implements Iterator<Object> {
    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
