package app.holder;

/**
 * The registry in force until another is set; it may sit on a parent registry (none here).
 */
final class DefaultRegistry implements Registry {
    private final Registry parent;

    DefaultRegistry(Registry parent) {
        this.parent = parent;
    }
}
