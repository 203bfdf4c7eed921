// Stand-in for kotlin.enums.EnumEntries under its obfuscated name l5.a_2: extends the real interface.
package l5;

public interface a_2<E extends Enum<E>> extends kotlin.enums.EnumEntries<E> {
}
