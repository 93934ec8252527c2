/*
 * Gives the payment screens named int handles for the app's string resources, so payment code
 * reads these constants rather than the generated resource table.
 */
package payment.atom;

import com.selmerio.live.R;

/**
 * String resource ids used by the payment screens.
 */
public final class StringIds {

    /**
     * Each constant is a resource id, not text: resolve it through a Context, for example
     * getString, before showing it.
     */
    public static final int errorTitle = R.string.payment_error_title;

    public static final int okLabel = R.string.payment_ok;

    public static final int chooserTitle = R.string.payment_chooser_title;

    public static final int noUpiAppTitle = R.string.payment_no_upi_app_title;

    public static final int noUpiAppMessage = R.string.payment_no_upi_app_message;

    public static final int exitTitle = R.string.payment_exit_title;

    public static final int exitMessage = R.string.payment_exit_message;

    public static final int confirmLabel = R.string.payment_confirm;

    public static final int cancelLabel = R.string.payment_cancel;

}
