// Stand-in for kotlin.enums.EnumEntriesList under its obfuscated name l5.b_2.
package l5;

public final class b_2<E extends Enum<E>> extends enums.EnumEntriesImpl<E> implements a_2<E> {
    public b_2(E[] values) {
        super(values);
    }
}
