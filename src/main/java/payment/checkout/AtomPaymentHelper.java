package payment.checkout;

import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.creators.ToastUtils;
import payment.atom.PaymentConfig;
import payment.atom.PaymentManager;
import payment.atom.PaymentResponseListener;
import payment.model.ShippingDetails;
import payment2.PaymentRequest;

/**
 * Starts a gateway payment of an order (subscription, diamonds) through the payment manager, with
 * the merchant settings of the shared PaymentConfig: a UPI payment (mode "SL") of the amount in
 * INR under the order's transaction id. When a setting is missing or the start fails, no payment
 * starts and a toast names the reason.
 */
public class AtomPaymentHelper {

    public void pay(String mobile, PaymentManager manager, int amount, String merchTxnId, PaymentResponseListener listener) {
        PaymentConfig config = PaymentConfig.getInstance();
        try {
            PaymentRequest request = new PaymentRequest.PaymentRequestBuilder()
                    .setAmount(amount)
                    .setPhone(mobile)
                    .setOrderId(merchTxnId)
                    .setMode("SL")
                    .build();
            request.getHeader().setTypeId(config.getPaymentTypeId());
            ShippingDetails merchant = request.getShippingDetails();
            merchant.setMerchId(config.getMerchantKey());
            merchant.setPassword(config.getMerchantPassword());
            merchant.setMerchTxnId(merchTxnId);
            merchant.setMerchTxnDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            request.getPayer().setCurrency("INR");
            manager.setConfig(config);
            manager.setListener(listener);
            manager.startPayment(request);
        } catch (Exception e) {
            Log.e("AtomPaymentHelper", String.valueOf(e.getMessage()), e);
            ToastUtils.makeText(manager.activityRef.get(), "Payment not started: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
