// Stand-in for the Facebook SDK's AppEventsLogger (not served here): records the logged event
// names in the process, sends nothing.
package appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventLogger {
    private static final List<String> EVENTS = new ArrayList<>();

    public static AppEventLogger getInstance(Context context) {
        return new AppEventLogger();
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        synchronized (EVENTS) {
            EVENTS.add(eventName);
        }
    }

    /** The names of the events logged so far, oldest first. */
    public static List<String> loggedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
