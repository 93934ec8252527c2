/*
 * Mutable merchant and contact block of a payment request. Its contact fields can only be written.
 * The four merchant fields, which AtomPaymentHelper fills from PaymentConfig and the order, can
 * also be read back.
 */
package payment.model;

/**
 * Merchant and contact part of a payment request: the merchant id, password, transaction id and
 * date the request signature covers, and the builder's contact fields.
 */
public class ShippingDetails {

    /**
     * level and attempts default to 0 when never set; the string fields default to null.
     */
    private int level;
    private String token;
    private String phone;
    private String address;
    private int attempts;
    private String nonce;
    private String city;
    private String merchId;
    private String password;
    private String merchTxnId;
    /**
     * Plain text; AtomPaymentHelper writes the current time here as yyyy-MM-dd HH:mm:ss in the
     * default time zone.
     */
    private String merchTxnDate;

    public void setLevel(int level) { this.level = level; }

    public void setToken(String token) { this.token = token; }

    public void setPhone(String phone) { this.phone = phone; }

    public void setAddress(String address) { this.address = address; }

    public void setAttempts(int attempts) { this.attempts = attempts; }

    public void setNonce(String nonce) { this.nonce = nonce; }

    public void setCity(String city) { this.city = city; }

    public String getMerchId() { return merchId; }

    public void setMerchId(String merchId) { this.merchId = merchId; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    /**
     * These four getters are the only way code outside the class can read values back from this
     * block.
     */
    public String getMerchTxnId() { return merchTxnId; }

    public void setMerchTxnId(String merchTxnId) { this.merchTxnId = merchTxnId; }

    public String getMerchTxnDate() { return merchTxnDate; }

    public void setMerchTxnDate(String merchTxnDate) { this.merchTxnDate = merchTxnDate; }
}
