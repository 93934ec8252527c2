/*
 * Handles each payment status reply on the main thread. A reply whose decrypted encData carries a
 * final status ends the activity through handlePaymentStatus. Any other reply, including one that
 * fails to parse or decrypt, posts a new TimeoutTask for 15 seconds later. A request error ends
 * the activity with result code 765323 and no response.
 */
package com.lorrovia.sdk;

import support.TimeoutTask;

import android.util.Log;

import payment.atom.CryptoUtils;

import java.util.Map;

import org.json.JSONObject;

public final class UpiStatusCallback implements AsyncTaskRunner.AsyncCallback {

    public final UPIIntentActivity activity;

    public UpiStatusCallback(UPIIntentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        String response = (String) result;
        try {
            Map<?, ?> responseMap = CryptoUtils.parseResponse(response);
            if (responseMap.containsKey("encData")) {
                String data = activity.decryptResponse(responseMap.get("encData").toString());
                JSONObject responseObj = new JSONObject(data);
                // The raw encData, not the decrypted JSON, is what handlePaymentStatus returns to
                // the caller.
                if (activity.handlePaymentStatus(responseObj, responseMap.get("encData").toString())) {
                    return;
                }
            }
        } catch (Exception e) {
            Log.e(UPIIntentActivity.class.getSimpleName(), e.getMessage(), e);
        }
        // No final status yet: schedule the next step after 15 seconds
        activity.timeoutTask = new TimeoutTask(activity);
        activity.handler.postDelayed(activity.timeoutTask, 15000);
    }

    @Override
    public final void onError(Exception e) {
        activity.returnResult(null, 765323);
    }
}
