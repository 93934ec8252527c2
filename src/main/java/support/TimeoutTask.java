package support;

import com.lorrovia.sdk.UPIIntentActivity;
import com.lorrovia.sdk.UpiStatusCallback;

import payment.atom.HttpPostTask;

/**
 * The next step of the UPI status polling, posted 15 s after the UPI app was opened and after each
 * status that is not final: asks the gateway for the transaction's status (the activity's
 * encrypted status request) and hands the reply to UpiStatusCallback.
 */
public class TimeoutTask implements Runnable {

    private final UPIIntentActivity activity;

    public TimeoutTask(UPIIntentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.taskRunner == null) return;
        String url = activity.cryptoKeys.getBaseUrl() + activity.cryptoKeys.getStatusPath() + activity.upiRequestData;
        activity.taskRunner.execute(new HttpPostTask(HttpMethod.GET, url, null), new UpiStatusCallback(activity));
    }
}
