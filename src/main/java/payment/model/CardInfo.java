package payment.model;

/**
 * Page addresses and locale of a payment request.
 */
public class CardInfo {

    private String notifyUrl;
    private String cancelUrl;
    private String locale;

    public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }

    public void setCancelUrl(String cancelUrl) { this.cancelUrl = cancelUrl; }

    public void setLocale(String locale) { this.locale = locale; }
}
