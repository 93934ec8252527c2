/*
 * Mutable holder for the payment settings that PaymentManager reads. These are the base URL,
 * payment type, merchant credentials, and the cipher key, salt and signature key for requests and
 * for responses. getInstance lazily creates one shared object. Fields are public, so the getters
 * return whatever was last assigned, either directly or through a setter. Every field starts null
 * or 0 until set. The two path getters return fixed strings ending in "?", so callers can append
 * query parameters directly.
 */
package payment.atom;

public class PaymentConfig {

    public String baseUrl;
    public int paymentTypeId;
    public String merchantKey;
    public String merchantPassword;
    public String requestCipherKey;
    public String requestCipherSalt;
    public String requestSignatureKey;
    public String responseCipherKey;
    public String responseCipherSalt;
    public String responseSignatureKey;

    /**
     * A shared instance that anyone can replace. getInstance only creates a new one while this is
     * null.
     */
    public static PaymentConfig instance;

    public static PaymentConfig getInstance() {
        if (PaymentConfig.instance == null) {
            PaymentConfig.instance = new PaymentConfig();
        }
        return PaymentConfig.instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getPaymentTypeId() {
        return paymentTypeId;
    }

    public String getMerchantKey() {
        return merchantKey;
    }

    /**
     * PaymentManager builds the payment URL as base URL, then this path, then
     * "merchId=...&encData=...", so the base URL needs a trailing slash.
     */
    public String getPaymentPath() {
        return "ots/payment/txn?";
    }

    public String getRequestCipherKey() {
        return requestCipherKey;
    }

    public String getRequestCipherSalt() {
        return requestCipherSalt;
    }

    public String getRequestSignatureKey() {
        return requestSignatureKey;
    }

    public String getResponseCipherKey() {
        return responseCipherKey;
    }

    public String getResponseCipherSalt() {
        return responseCipherSalt;
    }

    public String getResponseSignatureKey() {
        return responseSignatureKey;
    }

    /**
     * A fixed path with a trailing "?", following the same concatenation pattern as
     * getPaymentPath.
     */
    public String getStatusPath() {
        return "ots/payment/status?";
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setPaymentTypeId(int paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public void setMerchantKey(String merchantKey) {
        this.merchantKey = merchantKey;
    }

    /** The merchant's transaction password, covered by the request signature. */
    public String getMerchantPassword() {
        return merchantPassword;
    }

    public void setMerchantPassword(String merchantPassword) {
        this.merchantPassword = merchantPassword;
    }

    public void setRequestCipherKey(String requestCipherKey) {
        this.requestCipherKey = requestCipherKey;
    }

    public void setRequestCipherSalt(String requestCipherSalt) {
        this.requestCipherSalt = requestCipherSalt;
    }

    public void setRequestSignatureKey(String requestSignatureKey) {
        this.requestSignatureKey = requestSignatureKey;
    }

    public void setResponseCipherKey(String responseCipherKey) {
        this.responseCipherKey = responseCipherKey;
    }

    public void setResponseCipherSalt(String responseCipherSalt) {
        this.responseCipherSalt = responseCipherSalt;
    }

    public void setResponseSignatureKey(String responseSignatureKey) {
        this.responseSignatureKey = responseSignatureKey;
    }
}
