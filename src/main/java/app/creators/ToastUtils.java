/*
 * Passes straight through to Toast.makeText and returns the toast unshown, so callers must call
 * show().
 */
package app.creators;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
