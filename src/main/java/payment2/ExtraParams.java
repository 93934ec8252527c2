/*
 * Holds five optional request values, each null until its setter is called; the class offers
 * setters only, and PaymentRequest fills it from builder fields that have different names.
 */
package payment2;

public class ExtraParams {

    private Integer timeout = null;
    private String tag = null;
    private String token = null;
    private String region = null;
    private String locale = null;

    public void setRegion(String region) {
        this.region = region;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


}
