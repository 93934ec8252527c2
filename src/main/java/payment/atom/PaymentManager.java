/*
 * Launches a payment screen for a request and returns the decrypted, signature-checked response to
 * a listener. The constructor registers the activity-result launcher, and setConfig must be called
 * before startPayment, which reads config without a null check. startPayment checks the config,
 * signs the request, and encrypts the serialized envelope into the payment URL. It then starts one
 * of two activities. When the activity finishes, resultCallback decrypts the response, checks its
 * signature, and passes the JSON string, or null, to the listener.
 */
package payment.atom;

import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.lorrovia.sdk.AtomPaymentActivity;
import com.lorrovia.sdk.UPIIntentActivity;

import contract.StartActivityContract;

import support.CipherHelper;

import payment.model.PayerInfo;

import payment2.PaymentEnvelope;
import payment2.PaymentRequest;

import java.lang.ref.WeakReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentManager {
    public final ActivityResultLauncher<Intent> launcher;
    public WeakReference<AppCompatActivity> activityRef;
    public PaymentResponseListener listener;
    public PaymentRequest request;
    public PaymentConfig config;

    /**
     * When the result code is not one of the two accepted codes, or there is no data, the listener
     * receives null. Any decryption or JSON error is logged and also gives null.
     */
    public final ActivityResultCallback<ActivityResult> resultCallback = result -> {
        String responseJson = null;
        try {
            if (result.getResultCode() == 765324 || result.getResultCode() == 765323) {
                Intent data = result.getData();
                if (data != null) {
                    String resp = data.getStringExtra("response");
                    responseJson = new CipherHelper().decrypt(resp, config.getResponseCipherKey(), config.getResponseCipherSalt());
                    JSONObject responseObj = new JSONObject(responseJson);
                    JSONArray payInstrumentArr = responseObj.optJSONArray("payInstrument");
                    JSONObject payInstrumentObj;
                    if (payInstrumentArr != null) {
                        payInstrumentObj = payInstrumentArr.getJSONObject(0);
                    } else {
                        payInstrumentObj = responseObj.getJSONObject("payInstrument");
                    }
                    JSONObject responseDetails = payInstrumentObj.getJSONObject("responseDetails");
                    String statusCode = responseDetails.getString("statusCode");
                    // Only these two status codes are verified. For any other status the response
                    // passes through unchanged.
                    if (statusCode.equals("OTS0000") || statusCode.equals("OTS0551")) {
                        // When verification fails, the status fields are rewritten in place, so
                        // the listener receives a failed transaction instead of the original
                        // success.
                        if (!verifyResponseSignature(payInstrumentObj)) {
                            responseDetails.put("message", "FAILED");
                            responseDetails.put("statusCode", "OTS0600");
                            responseDetails.put("description", "TRANSACTION IS TAMPERED.");
                        }
                    }
                    responseObj.put("payInstrument", payInstrumentObj);
                    responseJson = responseObj.toString();
                }
            }
        } catch (Exception e) {
            Log.e("ExamplePay", e.getMessage(), e);
            responseJson = null;
        }
        // With no listener set the result is dropped. setListener can be called at any time before
        // the result arrives.
        if (listener != null) {
            listener.onPaymentResponse(responseJson);
        }
    };

    public PaymentManager(AppCompatActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        // AndroidX requires registerForActivityResult before the activity reaches STARTED, so this
        // object must be built early in the activity's lifecycle.
        this.launcher = activity.registerForActivityResult(new StartActivityContract(), this.resultCallback);
    }

    /**
     * Rebuilds the HMAC from fields of the response and compares it with payDetails.signature. A
     * missing required field throws JSONException, which resultCallback turns into a null
     * response. A null HMAC from the generator never matches, so the check returns false.
     */
    public final Boolean verifyResponseSignature(JSONObject payInstrumentObj) throws JSONException {
        JSONObject responseDetails = payInstrumentObj.getJSONObject("responseDetails");
        JSONObject merchDetails = payInstrumentObj.getJSONObject("merchDetails");
        JSONObject payDetails = payInstrumentObj.getJSONObject("payDetails");
        JSONObject payModeSpecificData = payInstrumentObj.getJSONObject("payModeSpecificData");
        String merchantId = merchDetails.getString("merchId");
        String atomTxnId = payDetails.getString("atomTxnId");
        String merchantOrderNo = merchDetails.getString("merchTxnId");
        // Locale.ROOT keeps a dot decimal separator in every locale, and the format rounds to two
        // places. Example: 100 becomes "100.00" and 99.999 becomes "100.00".
        String totalAmount = String.format(Locale.ROOT, "%.2f", payDetails.getDouble("totalAmount"));
        String statusCode = responseDetails.getString("statusCode");
        String subChannel;
        JSONArray subChannelArr = payModeSpecificData.optJSONArray("subChannel");
        if (subChannelArr != null) {
            subChannel = payModeSpecificData.getJSONArray("subChannel").getString(0);
        } else {
            subChannel = payModeSpecificData.getString("subChannel");
        }
        JSONObject bankDetails = payModeSpecificData.getJSONObject("bankDetails");
        // optString returns an empty string when bankTxnId is absent, so the field is optional.
        String bankTxnId = bankDetails.optString("bankTxnId");
        // The arguments are joined in this order before hashing, so changing the order changes the
        // signature.
        String generatedSignature = SignatureGenerator.hmacSha512(config.getResponseSignatureKey(), merchantId, atomTxnId, merchantOrderNo, totalAmount, statusCode, subChannel, bankTxnId);
        String signature = payDetails.getString("signature");
        return signature.equals(generatedSignature);
    }

    /**
     * Encrypts with the request cipher key and salt, whereas responses are decrypted with the
     * response pair.
     */
    public final String encrypt(String data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        CipherHelper cipherHelper = new CipherHelper();
        return cipherHelper.encrypt(data, config.getRequestCipherKey(), config.getRequestCipherSalt());
    }

    public void setConfig(PaymentConfig config) {
        this.config = config;
    }

    public PaymentManager setListener(PaymentResponseListener listener) {
        this.listener = listener;
        return this;
    }

    public void startPayment(PaymentRequest request) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        this.request = request;
        PaymentConfig config = this.config;
        // The first missing value throws NullPointerException with its name. Merchant key and
        // payment type are not checked.
        if (config.getBaseUrl() == null) {
            throw new NullPointerException("Base url is null");
        } else if (config.getRequestCipherKey() == null) {
            throw new NullPointerException("Request cipher key is null");
        } else if (config.getRequestCipherSalt() == null) {
            throw new NullPointerException("Request cipher salt is null");
        } else if (config.getResponseCipherKey() == null) {
            throw new NullPointerException("Response cipher key is null");
        } else if (config.getResponseCipherSalt() == null) {
            throw new NullPointerException("Response cipher salt is null");
        } else if (config.getRequestSignatureKey() == null) {
            throw new NullPointerException("Request signature key is null");
        } else if (config.getResponseSignatureKey() == null) {
            throw new NullPointerException("Response signature key is null");
        } else {
            PayerInfo payer = request.getPayer();
            // The request signature covers merchant id, password, merchant transaction id, mode,
            // amount, currency and type id, joined in that order. Numbers go through
            // String.valueOf first.
            String hash = SignatureGenerator.hmacSha512(config.getRequestSignatureKey(),
                    String.valueOf(request.getShippingDetails().getMerchId()),
                    request.getShippingDetails().getPassword(),
                    request.getShippingDetails().getMerchTxnId(),
                    request.getHeader().getMode(),
                    String.valueOf(payer.getAmount()),
                    payer.getCurrency(),
                    String.valueOf(request.getHeader().getTypeId()));

            // The hash is stored on the caller's request object, so the request is changed before
            // it is serialized.
            payer.setSignature(hash);

            // In mode "SS" with a debit or credit pay mode, the delivery info is serialized,
            // encrypted, and attached to the payment details before the envelope is encrypted
            // below.
            if (request.getHeader().getMode().equals("SS")) {
                ArrayList<String> modes = request.getPaymentDetails().getPayModes();
                if (modes.contains("DC") || modes.contains("CC")) {
                    String deliveryData = CryptoUtils.serialize(request.getDeliveryInfo());
                    String encData = encrypt(deliveryData);
                    request.getPaymentDetails().setEncData(encData);
                }
            }

            Intent intent;
            // Both branches encrypt the whole request and build the same URL. The "SL" branch
            // opens the UPI intent activity and adds the transaction id, date and amount as
            // extras. The other branch passes only the URL.
            if (request.getHeader().getMode().equals("SL")) {
                PaymentEnvelope paymentEnvelope = new PaymentEnvelope();
                paymentEnvelope.setPayment(request);

                String encData = encrypt(CryptoUtils.serializeEnvelope(paymentEnvelope));
                String strArr = String.format("merchId=%s&encData=%s", request.getShippingDetails().getMerchId(), encData);
                String url = String.format(String.format("%s%s%s", config.getBaseUrl(), config.getPaymentPath(), strArr));

                // The activity is held through a weak reference, so get returns null once it has
                // been collected.
                intent = new Intent(this.activityRef.get(), UPIIntentActivity.class);
                intent.putExtra("paymentUrl", url);
                intent.putExtra("merchTxnId", request.getShippingDetails().getMerchTxnId());
                intent.putExtra("merchTxnDate", request.getShippingDetails().getMerchTxnDate());
                intent.putExtra("amount", payer.getAmount());
            } else {
                PaymentEnvelope paymentEnvelope = new PaymentEnvelope();
                paymentEnvelope.setPayment(request);
                String encData = encrypt(CryptoUtils.serializeEnvelope(paymentEnvelope));
                String strArr = String.format("merchId=%s&encData=%s", request.getShippingDetails().getMerchId(), encData);
                String url = String.format(String.format("%s%s%s", config.getBaseUrl(), config.getPaymentPath(), strArr));

                intent = new Intent(this.activityRef.get(), AtomPaymentActivity.class);
                intent.putExtra("paymentUrl", url);
            }

            // The outcome returns asynchronously through resultCallback, not from this method.
            launcher.launch(intent);
        }
    }
}
