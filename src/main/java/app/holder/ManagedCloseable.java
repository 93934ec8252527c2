/*
 * Final subclass that adds nothing, so close() keeps the base class's empty body.
 */
package app.holder;

public final class ManagedCloseable extends CloseableBase {
}
