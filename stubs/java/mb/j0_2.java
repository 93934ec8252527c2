/*
 * Builds the player's user agent from app name, version and Android release.
 */
package mb;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** Stand-in for ExoPlayer 2.9's Util (obfuscated mb.j0_2): the user agent helper. */
public final class j0_2 {
    private j0_2() {
    }

    /** getUserAgent(Context, applicationName) */
    public static String U(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.9.6";
    }
}
