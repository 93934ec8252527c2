package payment.atom;

/**
 * Receives the decrypted, signature-checked payment response as JSON text, or null when no usable
 * response came back.
 */
public interface PaymentResponseListener {
    void onPaymentResponse(String response);
}
