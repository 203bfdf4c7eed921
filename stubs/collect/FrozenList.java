// Stand-in for Guava ImmutableList (also named StringList and Segments by callers): a read-only list over an array.
package collect;

import java.util.AbstractList;
import java.util.Collection;
import java.util.RandomAccess;

public final class FrozenList extends AbstractList<Object> implements FrozenCollection, RandomAccess {
    public static final FrozenList EMPTY = new FrozenList(new Object[0]);
    public static final ListCursor EMPTY_CURSOR = new ListCursor();
    private final Object[] items;

    FrozenList(Object[] items) {
        this.items = items;
    }

    public static FrozenListBuilder builder() {
        return new FrozenListBuilder(4);
    }

    public static FrozenList copyOf(Collection<?> items) {
        // Null elements are kept here, unlike Guava's copyOf, which throws NullPointerException.
        return items instanceof FrozenList ? (FrozenList) items : new FrozenList(items.toArray());
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
