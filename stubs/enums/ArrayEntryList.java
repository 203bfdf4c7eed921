// Stand-in for kotlin.enums.EnumEntriesList under the name enums.ArrayEntryList.
package enums;

public final class ArrayEntryList<E extends Enum<E>> extends EnumEntriesImpl<E> {
    public ArrayEntryList(E[] values) {
        super(values);
    }
}
