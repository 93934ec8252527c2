package payment2;

import com.fasterxml.jackson.annotation.s_2;

public class PaymentEnvelope {

    /**
     * payment stays null until setPayment runs, and each later call replaces it.
     */
    private PaymentRequest payment;

    @s_2("payInstrument")
    public void setPayment(PaymentRequest payment) {
        this.payment = payment;
    }
}
