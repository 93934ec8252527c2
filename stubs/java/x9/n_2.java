package x9;

/** Stand-in for ExoPlayer 2.9's ExoPlaybackException (obfuscated x9.n_2), reported to listeners. */
public final class n_2 extends Exception {
    public n_2(String message) {
        super(message);
    }
}
