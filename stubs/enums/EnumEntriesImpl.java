// Stand-in for kotlin.enums.EnumEntriesList (package-private in kotlin-stdlib): a read-only list over the enum's values.
package enums;

import java.util.AbstractList;
import java.util.List;
import kotlin.enums.EnumEntriesKt;

public class EnumEntriesImpl<E extends Enum<E>> extends AbstractList<E> implements EnumEntries<E>, EntryList<E> {
    private final List<E> entries;

    public EnumEntriesImpl(E[] values) {
        this.entries = EnumEntriesKt.enumEntries(values);
    }

    @Override
    public E get(int index) {
        return entries.get(index);
    }

    @Override
    public int size() {
        return entries.size();
    }
}
