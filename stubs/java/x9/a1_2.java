package x9;

/** Stand-in for ExoPlayer 2.9's Timeline (obfuscated x9.a1_2); the app only receives it. */
public abstract class a1_2 {
}
