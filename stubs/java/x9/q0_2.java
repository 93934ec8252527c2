package x9;

/** Stand-in for ExoPlayer 2.9's PlaybackParameters (obfuscated x9.q0_2); the app only receives it. */
public final class q0_2 {
}
