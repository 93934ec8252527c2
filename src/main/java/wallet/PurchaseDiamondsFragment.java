/*
 * Runs a diamond purchase from package list to payment confirmation. Packages load from the
 * service into a three-column grid. Tapping one opens a dialog that asks for a contact number.
 * manualPayment then registers the order, startPayment passes the returned transaction id to
 * AtomPaymentHelper, and the payment callback calls checkAtomTechPaymentStatus. The fields amount,
 * diamonds, mobileNo, transactionId, paymentStatus and paymentMethod carry state across these
 * asynchronous steps, so each step reads what the one before it stored. A separate UPI path builds
 * a pay intent and parses the reply string in onActivityResult.
 */
package wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.icu.text.DateFormat;
import android.icu.text.SimpleDateFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.discover.ApiClient;
import payment.atom.PaymentResponseListener;
import app.base.BaseDialogFragment;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;
import app.common.ApiCallback2;
import app.common.AppUtils;
import app.common.Constants;
import ui.ThemedDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import models.PackagesResponse;
import payment.checkout.AtomPaymentHelper;
import app.creators.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseDiamondsFragment extends BaseDialogFragment {

    View rootView;
    Context context;
    RecyclerView recyclerView;
    PurchaseCoinAdapter adapter;
    ProgressBar progressBar;

    private List<PackagesResponse.PackageItem> purchaseList = new ArrayList<>();
    /**
     * The purchase fields are written by the purchase dialog and the manualPayment callback, and
     * read by the later steps. amount must hold an integer string, because startPayment parses it
     * with Integer.parseInt.
     */
    String amount, diamonds, transactionId, mobileNo = "";
    final int initialStatus = 0;
    /**
     * Starts at 0 and is overwritten by each payment callback. manualPayment sends its current
     * value as payment_status, so it is 0 until a payment callback has run in this fragment.
     */
    int paymentStatus;
    /**
     * startPayment takes the UPI path only when this is 1. Any other value, including the starting
     * -1 and the 0 set by the purchase dialog, goes through AtomPaymentHelper.
     */
    int paymentMethod = -1;


    public PurchaseDiamondsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_purchase_diamonds, container, false);
        context = getContext();
        getArguments();
        progressBar = rootView.findViewById(R.id.progress_bar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // The grid fills asynchronously, and the progress bar stays visible until one of the two
        // callbacks hides it.
        fetchPackages();
        return rootView;


    }

    @Override
    public void onDestroy() {
        // Closes any loader still open from a pending post request, because the response callbacks
        // hide it only if they run.
        AppUtils.hideLoader();
        super.onDestroy();
    }

    private void fetchPackages() {
        Log.d("resp123", "Call_Api_For_getPckages");
        // Retrofit's enqueue runs the request off the main thread and delivers both callbacks on
        // the main thread, so they can touch the views directly.
        ApiClient.getInstance().getService().getPackages().enqueue(new Callback<PackagesResponse>() {
            @Override
            public void onFailure(Call<PackagesResponse> call, Throwable e) {
                progressBar.setVisibility(View.GONE);
                Log.d("resp123", "Call_Api_For_getpackage error " + e.getMessage());
                ToastUtils.makeText(context, "Unable to load packages. Please try again", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Call<PackagesResponse> call, Response<PackagesResponse> response) {
                Log.d("resp123", "Call_Api_For_getpackage response" + response);
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    PackagesResponse packagesResponse = response.body();
                    // Only a body whose code is "200" fills the grid. A non-successful HTTP status
                    // or any other code leaves the grid empty with no message, whereas onFailure
                    // shows a toast.
                    if (packagesResponse.getCode().equalsIgnoreCase("200")) {
                        purchaseList.clear();
                        // The field is replaced by the response's own list rather than filled in
                        // place, so the adapter holds that list.
                        purchaseList = packagesResponse.getData();
                        adapter = new PurchaseCoinAdapter(context, purchaseList, new PurchaseCoinAdapter.OnPurchaseClickListener() {
                            @Override
                            public void onItemClick(int position, String amount, String diamonds) {
                                Log.d("itemViewclick", "onClick:2 ");
                                // The adapter supplies the tapped package's amount and diamond
                                // count. They are stored in fields only after the dialog accepts a
                                // number.
                                showPurchaseDialog(amount, diamonds);
                            }
                        });
                        final int spanCount = 3;
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        recyclerView.setAdapter(adapter);
                    }
                }
            }
        })


        ;
    }




    /**
     * Asks the server for the final outcome once the payment helper has answered. It relies on
     * transactionId from manualPayment and on amount from the dialog already being set.
     */
    private void checkAtomTechPaymentStatus() {
        System.out.println("Sam checkAtomTechPaymentStatus APi transactionId :- " + transactionId);
        // A missing user id falls back to "0", so both that default and an empty stored value
        // count as not logged in, and no request is sent.
        String EventUserId = Constants.prefs.getString("u_id", "0");
        if (EventUserId.equalsIgnoreCase("0") || EventUserId.equalsIgnoreCase("")) {
            ToastUtils.makeText(context, "Please Login", Toast.LENGTH_LONG).show();
        } else {
            JSONObject params = new JSONObject();
            String formattedDate = "";
            // merchTxnDate is the device's current local date, formatted as a four-digit year,
            // month and day joined by dashes.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dateObj = Calendar.getInstance().getTime();
            formattedDate = sdf.format(dateObj);

            try {
                params.put("merchTxnId", transactionId);
                params.put("merchTxnDate", formattedDate);
                params.put("amount", amount);

            } catch (JSONException e) {
                e.printStackTrace();
                System.out.println("Sam checkAtomTechPaymentStatus printStackTrace :- " + e);
            }
            System.out.println("Sam checkAtomTechPaymentStatus APi transactionId :- " + params.toString());
            AppUtils.showLoader(context, false, false);
            app.common.ApiClient.post(context, "https://api.backend.example/api/checkatomtechpaymentstatus", params, new ApiCallback2() {
                @Override
                public void onResponse(String response) {
                    System.out.println("Sam checkAtomTechPaymentStatus Api Responce :- " + response);
                    try {
                        JSONObject resObject = new JSONObject(response);
                        System.out.println("Sam checkAtomTechPaymentStatus Responce Json :- " + resObject);
                        String code = resObject.optString("code");
                        AppUtils.hideLoader();
                        // Only code "200" closes the fragment through the activity's back
                        // handling. The server's msg is shown as a toast for every response that
                        // parses.
                        if (code.equals("200")) {
                            getActivity().onBackPressed();
                        }
                        ToastUtils.makeText(context,"" + resObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        System.out.println("Sam checkAtomTechPaymentStatus Exception :- " + ex);
                        AppUtils.hideLoader();
                    }
                }
            });
        }
    }

    // check network connection
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when the connectivity service exists and the active network reports
        // connected, connected-or-connecting and available. Any missing piece gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()
                    && activeNetworkInfo.isConnectedOrConnecting() && activeNetworkInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers the order on the server before payment starts. The transaction_id it returns is
     * the key used by both the payment helper and the later status check.
     */
    private void manualPayment() {
        System.out.println("Sam manualPayment");
        String EventUserId = Constants.prefs.getString("u_id", "0");
        if (EventUserId.equalsIgnoreCase("0") || EventUserId.equalsIgnoreCase("")) {
            ToastUtils.makeText(context, "Please Login", Toast.LENGTH_LONG).show();
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("fb_id", EventUserId);
                params.put("diamond", diamonds);
                params.put("amount", amount);
                // The contact number entered in the purchase dialog travels in the description
                // field.
                params.put("description", mobileNo);
                params.put("payment_status", paymentStatus);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("Sam", params.toString());
            AppUtils.showLoader(context, false, false);
            app.common.ApiClient.post(context, "https://api.backend.example/api/PurchaseDiamonds", params, new ApiCallback2() {
                @Override
                public void onResponse(String response) {
                    System.out.println("Sam manualPayment Responce " + response);
                    AppUtils.hideLoader();
                    try {
                        JSONObject resObject = new JSONObject(response);
                        // Only a "200" reply starts payment. The msg toast is shown in every
                        // parsed case, after startPayment has already been called.
                        if (resObject.optString("code").equals("200")) {
                            transactionId = resObject.optString("transaction_id");
                            startPayment();
                        }
                        ToastUtils.makeText(context,"" + resObject.optString("msg"), Toast.LENGTH_SHORT).show();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ToastUtils.makeText(context, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Builds a themed dialog with a text input. Nothing is stored and no request is made until the
     * button accepts the input.
     */
    private void showPurchaseDialog(String amount, String diamonds) {
        ThemedDialog dialog = new ThemedDialog(context);
        dialog.icon(R.drawable.selmerio_logo_simple)
                .title(diamonds + " Diamonds.")
                .titleColor(Color.parseColor("#000000"))
                .message("we are happy you have purchase Diamonds.\n Please Enter Your Contact No with Country Code.")
                .messageColor(Color.parseColor("#000000"))
                .backgroundColor(Color.parseColor("#f5f0e3"))
                .inputTextColor(Color.parseColor("#000000"))
                .inputHintColor(Color.parseColor("#000000"))
                .inputLineColor(Color.parseColor("#D3D3D3"))
                .inputType(3)
                .inputHint("Mobile No")
                .buttonColor(Color.parseColor("#FF5FC7EE"))
                .buttonTextColor(Color.parseColor("#000000"))
                .buttonText("Pay Now")
                .showInput(true)
                .onButtonClick(view -> {
                    mobileNo = dialog.getInputText();
                    // Accepts any input longer than nine characters without checking its content.
                    // A ten-character entry proceeds, while a nine-character one shows the toast
                    // and keeps the dialog open.
                    if (mobileNo.length() > 9) {
                        dialog.dismiss();
                        // The package values are copied into fields only after validation, so the
                        // asynchronous callbacks that follow read the chosen package.
                        this.amount = amount;
                        this.diamonds = diamonds;
                        paymentMethod = 0;
                        manualPayment();
                    } else {
                        Toast.makeText(context, "Please Enter Valid Mobile No", Toast.LENGTH_SHORT).show();
                    }


                }).show();
    }

    private void startPayment() {
        System.out.println("Sam startPayment amount:- " + amount);
        System.out.println("Sam startPayment transactionId:- " + transactionId);
        // Chooses the payment route from paymentMethod. The non-UPI branch hands the mobile
        // number, the static session helper, the amount and the server transaction id to
        // AtomPaymentHelper.
        if (paymentMethod == 1) {
            startUpiPayment();
        } else {

            // Integer.parseInt throws NumberFormatException for a non-integer amount such as
            // "99.5", and nothing here catches it.
            new AtomPaymentHelper().pay(mobileNo, MainMenuActivity.sessionHelper, Integer.parseInt(amount), transactionId,
                    new PaymentResponseListener() {
                        @Override
                        public void onPaymentResponse(String responseString) {
                            System.out.println("Sam :- OnPaymentResponse " + responseString);
                            // Any reply containing "SUCCESS" counts as success, and null or
                            // anything else counts as failure. The server status check runs in
                            // both cases.
                            if (responseString != null && responseString.contains("SUCCESS")) {
                                paymentStatus = 1;
                            } else {
                                paymentStatus = 0;
                            }
                            checkAtomTechPaymentStatus();
                        }
                    });
        }
    }

    /**
     * Parses the UPI app's reply, which is a string of key=value pairs joined by '&', and shows
     * the outcome as a toast. If there is no network, it shows a connection message instead.
     */
    private void handleUpiResponse(ArrayList<String> dataList) {

        if (isNetworkAvailable(context)) {
            // onActivityResult always passes a list holding exactly one entry.
            String data = dataList.get(0);
            Log.d("UPIPAY", "upiPaymentDataOperation: " + data);
            if (data == null) {
                // A null reply becomes a string with no '=', so the loop below treats it as a
                // cancellation.
                data = "discard";
            }

            String str = data;
            String status = "";
            String paymentCancel = "";
            String approvalRefNo = "";
            String response[] = str.split("&");
            // Keys are compared case-insensitively. The Status value is lowercased, and either
            // ApprovalRefNo or txnRef supplies the reference. Any segment without '=' marks the
            // payment as cancelled, and the remaining segments are still read.
            for (int i = 0; i < response.length; i++) {
                String equalStr[] = response[i].split("=");
                if (equalStr.length >= 2) {
                    if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                        status = equalStr[1].toLowerCase();
                    } else if (equalStr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase()) || equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                        approvalRefNo = equalStr[1];
                    }
                } else {
                    paymentCancel = "Payment cancelled by user.";
                }
            }

            // Success takes priority over cancellation. For example, "txnRef=ab1&Status=FAILURE"
            // has no bare segment and reports failure, while "nothing" is a single segment without
            // '=' and reports cancellation.
            if (status.equals("success")) {
                Toast.makeText(context, "Transaction successful.", Toast.LENGTH_SHORT).show();
                Log.d("UPI", "responseStr: " + approvalRefNo);
            } else if ("Payment cancelled by user.".equals(paymentCancel)) {
                Toast.makeText(context, "Payment cancelled by user.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Transaction failed.Please try again", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Internet connection is not available. Please check and try again", Toast.LENGTH_SHORT).show();
        }
    }

    /* UPI Payment response listener. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the one used by startUpiPayment.
        if (requestCode == 0) {
            ArrayList<String> dataList = new ArrayList<>();
            // RESULT_OK and 11 both read the "response" extra. Any other result code passes
            // "nothing", which handleUpiResponse reports as a cancellation.
            if (Activity.RESULT_OK == resultCode || resultCode == 11) {
                if (data != null) {
                    String upiData = data.getStringExtra("response");
                    Log.d("UPI", "onActivityResult: " + upiData);
                    dataList.add(upiData);
                    handleUpiResponse(dataList);
                } else {
                    Log.d("UPI", "onActivityResult: Return data is null");
                    dataList.add("nothing");
                    handleUpiResponse(dataList);
                }
            } else {
                Log.d("UPI", "onActivityResult: Return data is null");
                dataList.add("nothing");
                handleUpiResponse(dataList);
            }
        }
    }

    /* UPI Payment pay click Event and set data. */
    void startUpiPayment() {
        // The payee, title, note and currency are fixed here, and only the amount comes from the
        // purchase state.
        String upiId = "merchant@upi.example", upiTitle = "Example Pay", reason = "Subscription Plan", amount = this.amount, currency = "INR";
        // The query keys follow the UPI deep-link scheme: pa is the payee address, pn the payee
        // name, tn the note, am the amount and cu the currency.
        Uri uri = Uri.parse("upi://pay").buildUpon()
                .appendQueryParameter("pa", upiId)
                .appendQueryParameter("pn", upiTitle)
                .appendQueryParameter("tn", reason)
                .appendQueryParameter("am", amount)
                .appendQueryParameter("cu", currency)
                .build();

        Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
        upiPayIntent.setData(uri);
        Intent chooser = Intent.createChooser(upiPayIntent, "Pay with");
        if (null != upiPayIntent.resolveActivity(context.getPackageManager())) {
            startActivityForResult(chooser, 0);
        } else {
            Toast.makeText(context, "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show();
        }
    }


}
