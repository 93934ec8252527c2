/*
 * Wraps a single PaymentRequest that Jackson sets from the JSON property payInstrument.
 */
package payment2;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PaymentEnvelope {

    private PaymentRequest payment;

    @JsonProperty("payInstrument")
    public void setPayment(PaymentRequest payment) {
        this.payment = payment;
    }
}
