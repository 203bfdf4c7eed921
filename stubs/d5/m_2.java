// Stand-in for kotlin.Unit under its obfuscated name d5.m_2 (callers declare variables of this type): the one value.
package d5;

public final class m_2 {
    public static final m_2 a = new m_2();

    private m_2() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
