// Stand-in for Guava's MoreObjects.ToStringHelper with its value chain open: "Name{v1, v2}".
package app.sync;

import helpers.ValueNode;

public final class ToStringHelper {
    public final String className;
    public final ValueNode head = new ValueNode();
    public Object tail = head;

    public ToStringHelper(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(className).append('{');
        String separator = "";
        for (ValueNode node = head.next; node != null; node = node.next) {
            // Unlike Guava, no name= prefix is ever printed and arrays are not expanded.
            sb.append(separator).append(node.value);
            separator = ", ";
        }
        return sb.append('}').toString();
    }
}
