package hb;

import android.content.Context;

/** Stand-in for ExoPlayer 2.9's DefaultTrackSelector (obfuscated hb.c_2); there are no tracks to pick here. */
public class c_2 {
    public c_2() {
    }

    public c_2(Context context) {
    }
}
