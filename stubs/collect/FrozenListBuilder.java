// Stand-in for Guava ImmutableList.Builder (also named ResponseBuilder by callers).
package collect;

import java.util.ArrayList;

public final class FrozenListBuilder {
    private final ArrayList<Object> items;

    public FrozenListBuilder(int expectedSize) {
        items = new ArrayList<>(expectedSize);
    }

    public FrozenListBuilder add(Object item) {
        // Null is stored, unlike Guava, which throws NullPointerException.
        items.add(item);
        return this;
    }

    public FrozenList build() {
        return new FrozenList(items.toArray());
    }
}
