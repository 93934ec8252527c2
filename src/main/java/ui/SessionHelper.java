package ui;

import android.content.Context;

import config.HelperConfig;

/**
 * The session of the screen that made it; {@link #getInstance()} hands back the latest one.
 */
public class SessionHelper extends HelperConfig {
    private static SessionHelper instance;

    public SessionHelper(Context context) {
        super(context);
        instance = this;
    }

    public static HelperConfig getInstance() {
        return instance;
    }
}
