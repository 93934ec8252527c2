package sa;

/** Stand-in for ExoPlayer 2.9's TrackGroupArray (obfuscated sa.e0_2); the app only receives it. */
public final class e0_2 {
}
