// Stand-in for the OneSignal push SDK (not served here): keeps the log levels, the application
// context and the app id it is given, and sends nothing. Obfuscated members as the app calls them:
// I0(Context) = initWithContext, v1(String) = setAppId.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    static LOG_LEVEL logLevel = LOG_LEVEL.WARN;
    static LOG_LEVEL visualLogLevel = LOG_LEVEL.NONE;
    static Context appContext;
    static String appId;

    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    public static void setLogLevel(LOG_LEVEL inLogCatLevel, LOG_LEVEL inVisualLevel) {
        logLevel = inLogCatLevel;
        visualLogLevel = inVisualLevel;
    }

    public static void I0(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void v1(String newAppId) {
        appId = newAppId;
    }
}
