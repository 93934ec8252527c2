/*
 * Attaches an InvoiceDetailsFragment with a chosen argument bundle to a bare AppCompatActivity and
 * reads the text views it fills. show commits with commitNow so the views exist on return, and
 * text reads one view by id. A whole amount is expected to be split into net and tax, while a
 * decimal amount shows only the total.
 */
package app.invoice;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selmerio.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: show a subscription invoice from its arguments (no screen opens it yet). */
@RunWith(RobolectricTestRunner.class)
public class InvoiceDetailsTest {

    private static AppCompatActivity show(Bundle args) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        InvoiceDetailsFragment invoice = new InvoiceDetailsFragment();
        invoice.setArguments(args);
        // commitNow runs the transaction at once, so findViewById works right after show returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, invoice).commitNow();
        return host;
    }

    private static String text(AppCompatActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void invoiceShowsPackageAndTaxSplit() {
        Bundle args = new Bundle();
        args.putString("package", "Gold");
        args.putString("amount", "39");
        args.putString("transactionId", "TXN7");
        AppCompatActivity host = show(args);
        assertEquals("Package Gold", text(host, R.id.packageNameView));
        // The invoice number is expected to be a fixed prefix followed by the transaction id.
        assertEquals("HINVTXN7", text(host, R.id.invoiceNoView));
        // The expected net 33.05 and tax 5.95 add back to the amount 39, and the tax is about
        // eighteen percent of the net.
        assertEquals("Rs. 33.05", text(host, R.id.amountWithoutTaxView));
        assertEquals("Rs. 5.95", text(host, R.id.taxView));
    }

    @Test
    public void invoiceWithoutWholeAmountHasNoSplit() {
        Bundle args = new Bundle();
        // "19.00" is not a whole number and there is no package or transaction id, so the total
        // shows as given and the tax view stays empty.
        args.putString("amount", "19.00");
        AppCompatActivity host = show(args);
        assertEquals("Rs. 19.00", text(host, R.id.totalAmountView));
        assertEquals("", text(host, R.id.taxView));
    }
}
