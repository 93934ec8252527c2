// Stand-in for the Facebook SDK's FacebookSdk (not served here; obfuscated y4.e0_2): the SDK
// initialises itself with the application, so its context and cache folder are the
// application's. l() = getApplicationContext, q() = getCacheDir.
package y4;

import android.content.Context;

import java.io.File;

public class e0_2 {
    public static Context l() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The SDK has no application yet", e);
        }
    }

    public static File q() {
        return l().getCacheDir();
    }
}
