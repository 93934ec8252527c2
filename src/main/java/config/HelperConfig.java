package config;

import android.content.Context;

/**
 * The session's settings, set up once with the application context by {@link #init(Context)}.
 */
public class HelperConfig {
    private static Context appContext;

    protected HelperConfig(Context context) {
        init(context);
    }

    public static void init(Context context) {
        if (appContext == null) appContext = context.getApplicationContext();
    }
}
