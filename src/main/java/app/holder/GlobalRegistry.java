package app.holder;

/**
 * Provides a way to access the global instance of the {@link Registry}.
 */
public final class GlobalRegistry {
    private static final Registry defaultRegistry = new DefaultRegistry(null);

    /**
     * Volatile, so every thread reads the latest reference. It starts as the default registry.
     */
    private static volatile Registry registry = defaultRegistry;

    public static Registry getRegistry() {
        return registry;
    }
}
