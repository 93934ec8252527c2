/*
 * Shows one invoice from values passed in the fragment arguments. onCreateView inflates the layout
 * and copies each argument into a string field. onViewCreated runs after it and writes those
 * fields into text views. For four fixed package amounts it also fills in the amount before tax
 * and the tax.
 */
package app.invoice;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmerio.live.R;

import app.base.BaseFragment;

public final class InvoiceDetailsFragment extends BaseFragment {

    /**
     * Kept from onCreateView so that onViewCreated can look up the text views.
     */
    private View rootView;
    /**
     * Each field starts as "", which is what the views show if reading the arguments fails before
     * that field is set.
     */
    private String name = "";
    private String userName = "";
    private String packageName = "";
    private String amount = "";
    private String startDate = "";
    private String endDate = "";
    private String transactionId = "";


    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_invoice_details, container, false);

        try {
            // A missing key yields "". With no arguments at all, the ternary gives null and
            // String.valueOf turns it into the text "null".
            name = String.valueOf(getArguments() != null ? getArguments().getString("name", "") : null);
            userName = String.valueOf(getArguments() != null ? getArguments().getString("userName", "") : null);
            packageName = String.valueOf(getArguments() != null ? getArguments().getString("package", "") : null);
            amount = String.valueOf(getArguments() != null ? getArguments().getString("amount", "") : null);
            startDate = String.valueOf(getArguments() != null ? getArguments().getString("startDate", "") : null);
            endDate = String.valueOf(getArguments() != null ? getArguments().getString("endDate", "") : null);
            transactionId = String.valueOf(getArguments() != null ? getArguments().getString("transactionId", "") : null);

        } catch (Exception e) {
            // Any exception while reading is printed. Fields set before the failure keep their
            // values, and the rest stay "".
            System.out.println("Devon InvoiceFragment Exception:- " + e);
        }
        return rootView;
    }

    /**
     * Fills in the invoice. For the known package amounts the amount
     * without tax and the tax are shown separately:
     * amount     without tax     tax
     * 19         16.10           2.90
     * 39         33.05           5.95
     * 59         50.00           9.00
     * 99         83.90           15.10
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (rootView != null) setIfFound((TextView) rootView.findViewById(R.id.totalAmountView), "Rs. " + amount);
        if (rootView != null) setIfFound((TextView) rootView.findViewById(R.id.nameView), name);
        if (rootView != null) setIfFound((TextView) rootView.findViewById(R.id.userNameView), userName);
        if (rootView != null) setIfFound((TextView) rootView.findViewById(R.id.packageNameView), "Package " + packageName);
        // The invoice date is the subscription start date; no separate invoice date is passed in.
        if (rootView != null) setIfFound((TextView) rootView.findViewById(R.id.invoiceDateView), startDate);
        if (rootView != null) setIfFound((TextView) rootView.findViewById(R.id.startDateView), startDate);
        if (rootView != null) setIfFound((TextView) rootView.findViewById(R.id.endDateView), endDate);
        // The invoice number is "HINV" followed by the transaction id, e.g. transaction id 123
        // gives HINV123.
        if (rootView != null) setIfFound((TextView) rootView.findViewById(R.id.invoiceNoView), "HINV" + transactionId);
        if (rootView != null) setIfFound((TextView) rootView.findViewById(R.id.amountView), "Rs. " + amount);

        // Only a whole-number amount has a breakdown ("19.00", "" or "null" have none). Any other
        // amount leaves the breakdown views as
        // the layout has them. In each pair the base and tax add up to the amount, and the tax is
        // about 18% of the base: 50.00 × 0.18 = 9.00, and 16.10 × 0.18 = 2.898, which rounds to
        // 2.90.
        if (!amount.matches("[0-9]{1,9}")) return;
        // The regex check above means parseInt cannot throw here, since at most 9 digits
        // (999,999,999) fits in an int.
        if (Integer.parseInt(amount) == 19) {
            if (rootView != null)
                setIfFound((TextView) rootView.findViewById(R.id.amountWithoutTaxView), "Rs. 16.10");
            if (rootView != null)
                setIfFound((TextView) rootView.findViewById(R.id.taxView), "Rs. 2.90");
        } else if (Integer.parseInt(amount) == 39) {
            if (rootView != null)
                setIfFound((TextView) rootView.findViewById(R.id.amountWithoutTaxView), "Rs. 33.05");
            if (rootView != null)
                setIfFound((TextView) rootView.findViewById(R.id.taxView), "Rs. 5.95");
        } else if (Integer.parseInt(amount) == 59) {
            if (rootView != null)
                setIfFound((TextView) rootView.findViewById(R.id.amountWithoutTaxView), "Rs. 50.00");
            if (rootView != null)
                setIfFound((TextView) rootView.findViewById(R.id.taxView), "Rs. 9.00");
        } else if (Integer.parseInt(amount) == 99) {
            if (rootView != null)
                setIfFound((TextView) rootView.findViewById(R.id.amountWithoutTaxView), "Rs. 83.90");
            if (rootView != null)
                setIfFound((TextView) rootView.findViewById(R.id.taxView), "Rs. 15.10");
        }

    }

    // Views missing from the layout are skipped
    private static void setIfFound(TextView textView, String text) {
        if (textView != null) textView.setText(text);
    }
}
