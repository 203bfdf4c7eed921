/*
 * Empty abstract base type that declares no members and adds no behaviour or state.
 */
package app.sync;

public abstract class AbstractMessageBase {
}
