/*
 * Mutable payer block of a payment request: setters fill the fields, and only amount and currency
 * can be read back. The JSON mapper in CryptoUtils reads fields directly, so setter-only fields
 * still appear when serialized through it.
 */
package payment.model;

import java.util.List;

/**
 * Payer part of a payment request. Amounts are two-decimal text; the signature is set by
 * PaymentManager before the request is encrypted.
 */
public class PayerInfo {

    /**
     * Kept as text; setAmount stores whatever string it gets and does no formatting of its own.
     */
    private String amount;
    private String currency;
    private String region;
    private String country;
    private String tax;
    private String discount;
    private String state;
    private String expiry;
    private String returnUrl;
    /**
     * setItems keeps the given list reference, and a null list stays null.
     */
    private List<LineItem> items;
    private String signature;

    public String getAmount() { return amount; }

    public void setAmount(String amount) { this.amount = amount; }

    public String getCurrency() { return currency; }

    /**
     * AtomPaymentHelper sets "INR" here.
     */
    public void setCurrency(String currency) { this.currency = currency; }

    public void setRegion(String region) { this.region = region; }

    public void setCountry(String country) { this.country = country; }

    public void setTax(String tax) { this.tax = tax; }

    public void setDiscount(String discount) { this.discount = discount; }

    public void setState(String state) { this.state = state; }

    public void setExpiry(String expiry) { this.expiry = expiry; }

    public void setReturnUrl(String returnUrl) { this.returnUrl = returnUrl; }

    public void setItems(List<LineItem> items) { this.items = items; }

    public void setSignature(String signature) { this.signature = signature; }
}
