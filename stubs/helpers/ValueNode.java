// Stand-in for Guava's ToStringHelper.ValueHolder: one link of the value chain.
package helpers;

public final class ValueNode {
    public ValueNode next;
    public Object value;
}
