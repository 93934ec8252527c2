package aa;

import android.content.Context;

/**
 * Stand-in for ExoPlayer's ExoDatabaseProvider (obfuscated aa.c_2). The stand-in cache keeps no
 * database index (its files are its index), so this only holds the context.
 */
public class c_2 {
    final Context context;

    public c_2(Context context) {
        this.context = context.getApplicationContext();
    }
}
