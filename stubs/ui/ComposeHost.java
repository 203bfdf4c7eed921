// Stand-in for an unknown host that takes parts.
package ui;

public interface ComposeHost {
    void compose(ComposePart part);
}
