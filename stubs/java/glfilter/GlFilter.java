package glfilter;

/**
 * Stand-in for the GL video filter base class of the ExoPlayerFilter / Mp4Composer libraries
 * (renamed glfilter.GlFilter). There is no GL here, so a filter draws nothing; it is only handed
 * to the preview view and the composer.
 */
public class GlFilter {
}
