package x9;

import android.content.Context;

import hb.c_2;

/** Stand-in for ExoPlayer 2.9's ExoPlayerFactory (obfuscated x9.o_2): builds the stand-in player. */
public final class o_2 {
    private o_2() {
    }

    /** newSimpleInstance(Context, TrackSelector) */
    public static z0_2 a(Context context, c_2 trackSelector) {
        return new z0_2(context, trackSelector, null);
    }

    /** newSimpleInstance(Context, TrackSelector, LoadControl) */
    public static z0_2 b(Context context, c_2 trackSelector, k_2 loadControl) {
        return new z0_2(context, trackSelector, loadControl);
    }
}
