package app.resources2;

/**
 * Holds the id of a placeholder resource.
 */
public final class ResourceIds {
    /**
     * This is a compile-time constant, so callers copy the value in when they are compiled.
     */
    public static final int placeholderResId = 2131230911;
}
