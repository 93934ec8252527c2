package payment.model;

import java.util.ArrayList;

import payment2.ExtraParams;

/**
 * Payment part of a payment request: the offered pay modes ("DC", "CC"...), extra parameters and
 * the encrypted delivery data.
 */
public class PaymentDetails {

    private ExtraParams extraParams;
    private String sessionId;
    private String transactionRef;
    private ArrayList<String> tags;
    private ArrayList<String> payModes = new ArrayList<>();
    private String encData;

    public void setExtraParams(ExtraParams extraParams) { this.extraParams = extraParams; }

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    public void setTransactionRef(String transactionRef) { this.transactionRef = transactionRef; }

    public void setTags(ArrayList<String> tags) { this.tags = tags; }

    public ArrayList<String> getPayModes() { return payModes; }

    public void setEncData(String encData) { this.encData = encData; }
}
