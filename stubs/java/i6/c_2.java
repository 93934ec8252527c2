// Stand-in for an outside SDK's one-call initialiser (obfuscated i6.c_2, called once by the
// Application at start; the library behind it is not identified). Keeps the application context.
package i6;

import android.content.Context;

public class c_2 {
    static Context appContext;

    public static void a(Context context) {
        appContext = context.getApplicationContext();
    }
}
