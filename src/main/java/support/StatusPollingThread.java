package support;

import com.lorrovia.sdk.UPIIntentActivity;

/**
 * Bounds the UPI status polling: when no final status came within LIMIT_MS of opening the UPI app,
 * the polling stops and the screen returns no response (765323 with null), i.e. not paid.
 */
public class StatusPollingThread extends Thread {

    public static final long LIMIT_MS = 5 * 60 * 1000;

    private final UPIIntentActivity activity;

    public StatusPollingThread(UPIIntentActivity activity) {
        this.activity = activity;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            Thread.sleep(LIMIT_MS);
        } catch (InterruptedException e) {
            return;
        }
        activity.handler.post(() -> {
            if (activity.isFinishing()) return;
            activity.handler.removeCallbacks(activity.timeoutTask);
            activity.returnResult(null, 765323);
        });
    }
}
