// Stand-in for kotlin's GeneratorSequence iterator (obfuscated x5.c_2): hands on to the kotlin-stdlib sequence's iterator.
package x5;

import java.util.Iterator;

public final class c_2 implements Iterator {
    private final Iterator iterator;

    public c_2(e5.r_2 sequence) {
        this.iterator = sequence.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        return iterator.next();
    }
}
