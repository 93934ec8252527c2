/*
 * Runs the UPI intent payment flow. onCreate reads the payment details from the intent extras and
 * fetches paymentUrl on an AsyncTaskRunner; UpiIntentCallback handles that reply. It decrypts the
 * reply, launches a UPI app with the QR string found inside and starts the status checks.
 * UpiStatusCallback passes each status reply to handlePaymentStatus. Both callbacks read and write
 * this activity's public fields directly, such as handler, timeoutTask and upiRequestData.
 * onDestroy cancels the pending timeout task and stops the runner.
 */
package com.lorrovia.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import support.CipherHelper;
import support.HttpMethod;
import support.TimeoutTask;

import payment.atom.HttpPostTask;
import payment.atom.LayoutIds;
import payment.atom.PaymentConfig;
import payment.atom.ViewIds;

import org.json.JSONException;
import org.json.JSONObject;

public class UPIIntentActivity extends BaseActivity {

    public static final int defaultStatus = 0;

    /**
     * Main-looper handler on which the callbacks post each TimeoutTask with a 15 second delay.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public TimeoutTask timeoutTask;

    public RelativeLayout formLayout;
    public CardView statusCard;
    public TextView statusText;

    public AsyncTaskRunner taskRunner;
    public PaymentConfig cryptoKeys = PaymentConfig.getInstance();
    public CipherHelper paymentCipher = new CipherHelper();
    public String merchTxnId, merchTxnDate, amount, upiRequestData;

    /**
     * Here payInstrument is read as an array, and only its first entry is used. A missing key
     * returns false. A wrong type or a missing statusCode is logged and also returns false. Either
     * listed status code finishes with result code 765323 and the still-encrypted encData. Any
     * other code returns false, so the caller schedules another check.
     */
    public final boolean handlePaymentStatus(JSONObject responseObj, String encData) {
        try {
            if (responseObj.has("payInstrument")) {
                JSONObject payInstrumentObj = responseObj.getJSONArray("payInstrument").getJSONObject(0);
                if (payInstrumentObj.has("responseDetails")) {
                    JSONObject respDetailsObj = payInstrumentObj.getJSONObject("responseDetails");
                    String statusCode = respDetailsObj.getString("statusCode");

                    if (statusCode.equals("OTS0000")) {
                        returnResult(encData, 765323);
                        return true;
                    } else if (statusCode.equals("OTS0600")) {
                        returnResult(encData, 765323);
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(UPIIntentActivity.class.getSimpleName(), e.getMessage(), e);
        }
        return false;
    }

    /**
     * Decrypts with the response key and salt from PaymentConfig. Any failure is logged and
     * returns null instead of throwing.
     */
    public final String decryptResponse(String encData) {
        try {
            return paymentCipher.decrypt(encData, cryptoKeys.getResponseCipherKey(), cryptoKeys.getResponseCipherSalt());
        } catch (Exception e) {
            Log.e(UPIIntentActivity.class.getSimpleName(), e.getMessage(), e);
            return null;
        }
    }

    /**
     * Unlike handlePaymentStatus, this reads payInstrument as an object. A missing payInstrument,
     * payModeSpecificData or qrString key returns null. A missing bankDetails throws a
     * JSONException, which is logged before returning null.
     */
    public final String extractQrString(String decryptedResponse) {
        try {
            JSONObject responseObj = new JSONObject(decryptedResponse);
            if (responseObj.has("payInstrument")) {
                JSONObject payInstrumentObj = responseObj.getJSONObject("payInstrument");

                if (payInstrumentObj.has("payModeSpecificData")) {
                    JSONObject bankObj = payInstrumentObj.getJSONObject("payModeSpecificData")
                            .getJSONObject("bankDetails");

                    if (bankObj.has("qrString")) {
                        return bankObj.getString("qrString");
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(UPIIntentActivity.class.getSimpleName(), e.getMessage(), e);
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.paymentLayoutId);

        formLayout = findViewById(ViewIds.formLayout);
        statusCard = findViewById(ViewIds.statusCard);

        Bundle extras = getIntent().getExtras();

        // Without extras nothing is fetched and the views stay as the layout defines them.
        if (extras != null) {
            String paymentUrl = extras.getString("paymentUrl");
            merchTxnId = extras.getString("merchTxnId");
            merchTxnDate = extras.getString("merchTxnDate");
            amount = extras.getString("amount");

            statusCard.setVisibility(View.GONE);
            formLayout.setVisibility(View.VISIBLE);

            statusText = findViewById(ViewIds.statusText);

            try {
                taskRunner = new AsyncTaskRunner();
                // Sends a GET to paymentUrl with no body; the reply arrives on the main thread in
                // UpiIntentCallback.
                taskRunner.execute(new HttpPostTask(HttpMethod.GET, paymentUrl, null), new UpiIntentCallback(this));
            } catch (Exception e) {
                Log.e(UPIIntentActivity.class.getSimpleName(), e.getMessage(), e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending timeout keeps a scheduled status step from running after the
        // activity is gone. taskRunner is null if onCreate had no extras.
        handler.removeCallbacks(timeoutTask);
        if (taskRunner != null) taskRunner.shutdown();
    }

}
