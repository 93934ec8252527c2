/*
 * Holds the ids of the views the payment screens look up; pass them to findViewById on the
 * inflated layout.
 */
package payment.atom;

import com.selmerio.live.R;

/**
 * View ids used by the payment screens.
 */
public final class ViewIds {

    public static final int webView = R.id.webView;

    public static final int progressBar = R.id.progressBar;

    public static final int formLayout = R.id.formLayout;

    public static final int statusCard = R.id.statusCard;

    public static final int statusText = R.id.statusText;

}
