/*
 * Handles the reply to the initial payment request on the main thread. When the reply has encData
 * and a QR string is found, it does the following: launches a UPI app, builds the status request,
 * posts a TimeoutTask for 15 seconds, swaps the form for the status card and starts a
 * StatusPollingThread. A reply with encData but no QR string just returns. A reply with no
 * encData, a thrown exception or a request error ends the activity with result code 765323 and a
 * null response.
 */
package com.lorrovia.sdk;

import support.StatusPollingThread;
import support.TimeoutTask;

import android.util.Log;
import android.view.View;

import payment.atom.CryptoUtils;

import java.util.Map;

public final class UpiIntentCallback implements AsyncTaskRunner.AsyncCallback {

    public final UPIIntentActivity activity;

    public UpiIntentCallback(UPIIntentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        String response = (String) result;
        try {
            Map<?, ?> responseMap = CryptoUtils.parseResponse(response);
            if (responseMap.containsKey("encData")) {
                String encData = activity.decryptResponse(responseMap.get("encData").toString());
                String qrString = activity.extractQrString(encData);
                if (qrString != null) {
                    activity.launchUpiApp(qrString);
                    // amount must parse as a double. A null or non-numeric amount throws here,
                    // after the UPI app has launched, and ends with a null result.
                    activity.upiRequestData = CryptoUtils.buildRequest(activity.cryptoKeys, activity.merchTxnId, Double.parseDouble(activity.amount), activity.merchTxnDate);
                    activity.timeoutTask = new TimeoutTask(activity);
                    activity.handler.postDelayed(activity.timeoutTask, 15000);
                    activity.statusCard.setVisibility(View.VISIBLE);
                    activity.formLayout.setVisibility(View.GONE);
                    new StatusPollingThread(activity).start();
                }
                return;
            }
        } catch (Exception e) {
            Log.e(UPIIntentActivity.class.getSimpleName(), e.getMessage(), e);
        }
        activity.returnResult(null, 765323);
    }

    @Override
    public final void onError(Exception e) {
        activity.returnResult(null, 765323);
    }
}
