package payment.atom;

import com.selmerio.live.R;

/**
 * Layout resource ids used by the payment screens.
 */
public final class LayoutIds {

    // Upi layout id
    public static final int upiLayoutId = R.layout.activity_upi;

    // Payment layout id
    public static final int paymentLayoutId = R.layout.activity_payment;

}
