package hb;

/** Stand-in for ExoPlayer 2.9's TrackSelectionArray (obfuscated hb.g_2); the app only receives it. */
public final class g_2 {
}
