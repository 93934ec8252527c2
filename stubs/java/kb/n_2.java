package kb;

/**
 * Stand-in for ExoPlayer 2.9's DefaultBandwidthMeter (obfuscated kb.n_2). Nothing is streamed
 * for playback here, so there is no bandwidth to estimate.
 */
public class n_2 {
}
