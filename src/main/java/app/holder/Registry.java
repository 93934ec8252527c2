package app.holder;

/**
 * The process-wide registry that GlobalRegistry hands out.
 */
public interface Registry {
}
