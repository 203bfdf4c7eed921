// Stand-in for an unknown part handed to a ComposeHost.
package ui;

public class ComposePart {
}
