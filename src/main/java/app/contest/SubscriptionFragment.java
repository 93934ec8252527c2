/*
 * Lists subscription plans fetched from the server in a two-column grid. When a plan is tapped, it
 * asks for a mobile number and starts a purchase. The steps pass data through shared fields: the
 * dialog sets selectedPackage, mobileNo and amount, submitManualPayment registers the purchase and
 * stores the returned transactionId, and startPayment then either launches a UPI app or runs the
 * Atom checkout helper depending on paymentMode. Each payment path sets paymentStatus from its
 * result and reports it to the server. A 200 answer for a successful payment shows a confirmation
 * dialog that leaves the screen. The purchase and status calls stop early unless a user id is
 * stored in Constants.prefs.
 */
package app.contest;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.icu.text.SimpleDateFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ApiClient2;
import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.common.Constants;
import app.creators.ToastUtils;
import app.base.BaseFragment;
import model.SubscriptionPlans;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;

import payment.NetworkCheckResponseModel;
import payment.PayInstrument;
import payment.atom.PaymentResponseListener;
import payment.checkout.AtomPaymentHelper;
import ui.ThemedDialog;
import wallet.PurchaseCoinAdapter2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionFragment extends BaseFragment {

        private RecyclerView recyclerView;
    Context context;
        /**
         * Replaced by the fetched list on success. The adapter's click handler indexes into
         * whatever list this field holds at click time.
         */
        private List<SubscriptionPlans.SubscriptionPlan> packages = new ArrayList<>();
        /**
         * Null until a plan is tapped. showMobileDialog, submitManualPayment and both status
         * handlers read it, so they rely on a plan having been chosen first.
         */
        private SubscriptionPlans.SubscriptionPlan selectedPackage = null;
        /**
         * Filled from the dialog input, sent as the "desc" field of the purchase request and
         * passed to the Atom checkout.
         */
        String mobileNo = "";
        /**
         * Plan price as a string. startPayment parses it with Integer.parseInt for the Atom path,
         * so it must hold a whole number; "99.50" would throw NumberFormatException.
         */
        String amount;
        /**
         * Set from the "transaction_id" of a successful purchase response. It is then used as the
         * payment reference and as "merchTxnId" in both status calls.
         */
        String transactionId;
        final int defaultStatus = 0;

        /**
         * Both status handlers treat 1 as paid. The Atom path otherwise writes 0 and the UPI path
         * writes 2. It is also put in the purchase request, which therefore carries whatever an
         * earlier attempt left, 0 on first use.
         */
        int paymentStatus;
    /**
     * Starts at -1 until the number dialog sets it. startPayment treats 1 as UPI and every other
     * value as the Atom checkout.
     */
    int paymentMode = -1;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater,
                                 @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_subscription_page, container, false);

            recyclerView = view.findViewById(R.id.recyclerView);
            context = getContext();

            // The back control pops this fragment off the activity's back stack.
            view.findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });

            // Call api for fetch packages
            fetchPackages();

            return view;
        }



       private void fetchPackages() {

           Log.d("resp123", "Call_Api_For_getPckages");

            // The request is queued asynchronously with Retrofit, and the grid is filled in the
            // callback, so the view returned below starts empty.
            retrofit2.Call<SubscriptionPlans> call = ApiClient2.getInstance().getApi().getPackages();
           call.enqueue(new retrofit2.Callback<SubscriptionPlans>() {
               @Override
               public void onFailure(retrofit2.Call<SubscriptionPlans> call, Throwable e) {

                   // On a network error only a log line is written and the grid stays empty.
                   Log.d("resp123","Call_Api_For_getpackage error " +e.getMessage());
               }

               @Override
               public void onResponse(retrofit2.Call<SubscriptionPlans> call, retrofit2.Response<SubscriptionPlans> response) {

                   Log.d("resp123","Call_Api_For_getpackage response" +response);

                   System.out.println("Alex Subscription Plans:- "+response);


                   // The grid is filled only for a successful HTTP response whose body code is
                   // "200". Any other code leaves the screen unchanged with no message.
                   if(response.isSuccessful())
                   {

                       SubscriptionPlans body = response.body();
                       if(body.getCode().equalsIgnoreCase("200"))
                       {
                           packages.clear();
                           packages = body.getPlans();

                               // Initialize PurchaseCoinAdapter2
                               PurchaseCoinAdapter2 adapter = new PurchaseCoinAdapter2(SubscriptionFragment.this.context,
                                                                                       packages, new PurchaseCoinAdapter2.OnPackageClickListener(){
                                   @Override
                                   public void onPackageSelected(int position, String validity, String price) {
                                       // The validity and price arguments are not used here. The
                                       // plan is taken from packages by position, and the price is
                                       // read from it later.
                                       selectedPackage = packages.get(position);

                                       showMobileDialog();
                                   }
                               });
                               // Two plan cards per row.
                               GridLayoutManager layoutManager = new GridLayoutManager(SubscriptionFragment.this.context, 2);
                               recyclerView.setLayoutManager(layoutManager);
                               recyclerView.setAdapter(adapter);
                           }
                       }
               }
           });
                }





        /**
         * Confirms an Atom payment with the server, sending transactionId, amount and today's date
         * formatted as yyyy-MM-dd.
         */
        private void checkAtomTechPaymentStatus() {

            System.out.println("Alex checkAtomTechPaymentStatus transactionId :- "+transactionId);
            System.out.println("Alex checkAtomTechPaymentStatus paymentStatus :- "+paymentStatus);

            String uId = Constants.prefs.getString("u_id","0");
            // A missing id falls back to "0". Both "0" and an empty value show a login toast and
            // return before any request.
            if(uId.equalsIgnoreCase("0")||uId.equalsIgnoreCase(""))
            {
                ToastUtils.makeText(context, "Please Login", Toast.LENGTH_LONG).show();
                return;
            }

            JSONObject user = new JSONObject();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = Calendar.getInstance().getTime();



            try {
                user.put("merchTxnId",transactionId);
                user.put("merchTxnDate",simpleDateFormat.format(date));
                user.put("amount",amount);

            } catch (JSONException e) {
                e.printStackTrace();
                System.out.println("Alex checkAtomTechPaymentStatus printStackTrace :- "+e);
            }
            Log.d("Alex",user.toString());

            // The loader blocks the screen until the response callback hides it.
            AppUtils.showLoader(context, false, false);

            ApiClient.post(context, "https://node.backend.example/api/checkatomtechpaymentstatus", user, new ApiCallback2() {
                @Override
                public void onResponse(String error) {
                    System.out.println("Alex checkAtomTechPaymentStatus Responce :- "+error);
                    AppUtils.hideLoader();
                    try {
                        JSONObject userResponse = new JSONObject(error);
                        System.out.println("Alex checkAtomTechPaymentStatus Responce Json :- "+userResponse);
                        String code = userResponse.optString("code");




                        // A non-200 code has no visible effect. With 200, the dialog shows the
                        // server's "msg" only if the payment was marked paid, and a toast appears
                        // otherwise.
                        if(code.equals("200")) {
                            if(paymentStatus==1)
                            {
                                showMessageDialog(selectedPackage.getName(), userResponse.optString("msg"));
                            }
                            else
                            {
                                ToastUtils.makeText(context, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
                            }

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("Alex checkAtomTechPaymentStatus Exception :- "+e);
                    }

                }
            });



        }





        /**
         * Returns true only when the active network reports connected, connected-or-connecting and
         * available. A null manager or no active network returns false.
         */
        public static boolean isNetworkAvailable(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                return activeNetworkInfo != null && activeNetworkInfo.isConnected() &&
                        activeNetworkInfo.isConnectedOrConnecting() && activeNetworkInfo.isAvailable();
            }
            return false;
        }

        /**
         * Asks for a contact number for the selected plan. Pay Now accepts any input longer than
         * nine characters, so ten digits pass, while nine show a toast and keep the dialog open.
         */
        private void showMobileDialog() {



            ThemedDialog dialog = new ThemedDialog(context);

            dialog.icon(R.drawable.selmerio_logo_simple)
                    .title(selectedPackage.getName() + " Subscription")
                    .titleColor(Color.parseColor("#000000"))
                    .message("we are happy you have choose your subscription.\n Please Enter Your Contact No with Country Code.")
                    .messageColor(Color.parseColor("#000000"))
                    .backgroundColor(Color.parseColor("#f5f0e3"))
                    .inputTextColor(Color.parseColor("#000000"))
                    .inputLineColor(Color.parseColor("#000000"))
                    .inputHintColor(Color.parseColor("#D3D3D3"))
                    .inputType(3)
                    .inputHint("Mobile No")
                    .buttonColor(Color.parseColor("#FF5FC7EE"))
                    .buttonTextColor(Color.parseColor("#000000"))
                    .buttonText("Pay Now")
                    .showInput(true)
                    .onButtonClick(view -> {
                        mobileNo = dialog.getInputText();

                        if (mobileNo.length() > 9) {
                            // Valid mobile number
                            dialog.dismiss();
                            // The price and mode are fixed before submitManualPayment sends
                            // amount. Mode 0 makes startPayment take the Atom route.
                            amount = selectedPackage.getPrice();
                            paymentMode = 0;
                            submitManualPayment();
                        } else {
                            // Invalid mobile number
                            Toast.makeText(context, "Please Enter Valid Mobile No", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();
        }

    /**
     * Shows a result message under the plan name. Done closes it and triggers the activity's back
     * action, which leaves this screen.
     */
    private void showMessageDialog(String compText, String transMsg) {

        ThemedDialog dialog = new ThemedDialog(context);

        dialog.icon(R.drawable.selmerio_logo_simple)
                .title(compText + " Subscription")
                .titleColor(Color.parseColor("#000000"))
                .message(transMsg)
                .messageColor(Color.parseColor("#000000"))
                .backgroundColor(Color.parseColor("#f5f0e3"))
                .buttonColor(Color.parseColor("#FF5FC7EE"))
                .buttonTextColor(Color.parseColor("#000000"))
                .buttonText("Done")
                .onButtonClick(view -> {
                    dialog.dismiss();
                    getActivity().onBackPressed();

                })
                .show();

    }


    /**
     * Runs only after the purchase request returned 200, so transactionId already holds the
     * server's transaction id.
     */
    private void startPayment() {
        System.out.println("Alex startPayment amount:- "+amount);
        System.out.println("Alex startPayment transactionId:- "+transactionId);

        if(paymentMode == 1)
        {
            launchUpiApp();
        }
        else {
            AtomPaymentHelper templateActivityMain = new AtomPaymentHelper();
            templateActivityMain.pay(mobileNo, MainMenuActivity.sessionHelper, Integer.parseInt(amount), transactionId, new PaymentResponseListener() {

                @Override
                public void onPaymentResponse(String response) {

                    System.out.println("Alex :- OnPaymentResponse " + response);

                    // Any response text containing SUCCESS counts as paid, and a null or other
                    // response sets 0. The server check follows in either case.
                    if (response != null && response.contains("SUCCESS")) {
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
         * Registers the purchase of selectedPackage with start and end dates. On a 200 answer it
         * stores the returned transaction id and starts the payment.
         */
        private void submitManualPayment() {

                System.out.println("Alex manualPayment");

            String uId = Constants.prefs.getString("u_id","0");
            if(uId.equalsIgnoreCase("0")||uId.equalsIgnoreCase(""))
            {
                ToastUtils.makeText(context, "Please Login", Toast.LENGTH_LONG).show();
                return;
            }

            JSONObject user = new JSONObject();


            Calendar calendar = Calendar.getInstance();


            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String formattedStartDate = simpleDateFormat.format(calendar.getTime());


            // The end date is the start date plus the plan's days; for example, days "30" moves
            // the calendar 30 days forward, rolling over month and year. getDays must parse as an
            // int.
            calendar.add(Calendar.DATE, Integer.parseInt(selectedPackage.getDays()));
            String formattedEndDate = simpleDateFormat.format(calendar.getTime());


            try {
                user.put("fb_id",uId);
                user.put("subscription",selectedPackage.getName());
                user.put("amount",amount);
                user.put("start_date",formattedStartDate);
                user.put("end_date",formattedEndDate);
                user.put("payment_status",paymentStatus);
                user.put("desc",mobileNo);

            } catch (JSONException e) {
                e.printStackTrace();
                // Unlike the two status calls, a JSON error here stops before any request is sent.
                return;
            }
            Log.d("Alex",user.toString());


            AppUtils.showLoader(context, false, false);

            ApiClient.post(context, "https://node.backend.example/api/PurchaseSubscription", user, new ApiCallback2() {
                    @Override
                    public void onResponse(String error) {
                        System.out.println("Alex manualPayment Responce " + error);
                        AppUtils.hideLoader();
                        try {

                            JSONObject userResponse = new JSONObject(error);
                            String code = userResponse.optString("code");
                            String responseMessage = userResponse.optString("msg");
                            String transaction_id = userResponse.optString("transaction_id");
                            if(code.equals("200"))
                            {
                                    transactionId = transaction_id;
                                    startPayment();
                            }
                            // The server's "msg" is shown as a toast for every response that
                            // parses, whether it succeeded or not.
                            ToastUtils.makeText(context, ""+userResponse.optString("msg"), Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            System.out.println("Alex createOrder Exception:- "+e);
                            e.printStackTrace();
                        }
                    }
                });



        }



    //---------------------------------------------------------------------------------
    // for upi payment it will open the apps for payment via implicit intent. after the payment here upi result will get.

    //---------------------------------------------------------------------------------

    private void handleUpiResult(ArrayList<String> dataList) {
        // Parses the UPI app's reply, a query-like string such as "Status=SUCCESS&txnRef=ABC". It
        // splits on & and then on =, and compares keys without regard to case.
        if (isNetworkAvailable(context)) {

            // Only the first element is read. onActivityResult always passes a list with exactly
            // one entry.
            String strData = dataList.get(0);
            Log.d("UPIPAY", "upiPaymentDataOperation: "+strData);

            String msgMessage = "Payment cancelled by user.";
            String payment_status = "";
            String cancelStatus = "";
            String txnRef = "";
            // A null reply becomes "discard", which contains no "=" and so is counted as a cancel
            // by the loop below.
            if (strData == null) {
                strData = "discard";
            }
            String[] arrPayResponse = strData.split("&");
            for (String split : arrPayResponse) {
                String[] eqArr = split.split("=");
                // Any part without a value marks a cancel, but a SUCCESS status found in another
                // part still takes priority in the checks below.
                if (eqArr.length >= 2) {
                    if (eqArr[0].toLowerCase().equals("Status".toLowerCase())) {
                        payment_status = eqArr[1];
                    } else if (eqArr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase()) || eqArr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                        txnRef = eqArr[1];
                    }
                } else {
                    cancelStatus = "Payment cancelled by user.";
                }
            }
            // SUCCESS sets status 1, and every other outcome sets 2. For example,
            // "Status=FAILURE&txnRef=X" has no part without a value, so it gives "Transaction
            // failed.Please try again" and status 2.
            if (payment_status.equals("SUCCESS")) {
                msgMessage = "Transaction successful.";
                Log.d("UPI", "responseStr: " + txnRef);
                paymentStatus = 1;
            } else if ("Payment cancelled by user.".equals(cancelStatus)) {
                msgMessage = "Payment cancelled by user.";
                paymentStatus = 2;
            } else {
                msgMessage = "Transaction failed.Please try again";
                paymentStatus = 2;
            }
            Toast.makeText(context, msgMessage, Toast.LENGTH_SHORT).show();
            // The server is told the outcome whether the payment succeeded, failed or was
            // cancelled.
            updateUpiPaymentStatus();
        } else {
            // Without a network, only this toast appears and no status is sent to the server.
            Toast.makeText(context, "Internet connection is not available. Please check and try again", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Reports the UPI outcome for transactionId to the server. With code 200 and paymentStatus 1,
     * it tries to read a message from the first pay instrument in the response.
     */
    private void updateUpiPaymentStatus() {
        System.out.println("Alex upiPaymentStatusUpdate transactionId :- "+transactionId);
        System.out.println("Alex upiPaymentStatusUpdate paymentStatus :- "+paymentStatus);

        String uId = Constants.prefs.getString("u_id","0");
        if(uId.equalsIgnoreCase("0")||uId.equalsIgnoreCase(""))
        {
            ToastUtils.makeText(context, "Please Login", Toast.LENGTH_LONG).show();
            return;
        }

        JSONObject user = new JSONObject();

        try {
            user.put("merchTxnId",transactionId);
            user.put("status",paymentStatus);

        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("Alex upiPaymentStatusUpdate printStackTrace :- "+e);
        }
        Log.d("Alex",user.toString());

        AppUtils.showLoader(context, false, false);

        ApiClient.post(context, "https://node.backend.example/api/upipaymentstatusupdate", user, new ApiCallback2() {
            @Override
            public void onResponse(String error) {
                System.out.println("Alex upiPaymentStatusUpdate Responce :- "+error);
                AppUtils.hideLoader();
                try {
                    JSONObject userResponse = new JSONObject(error);
                    System.out.println("Alex upiPaymentStatusUpdate Responce Json :- "+userResponse);
                    String code = userResponse.optString("code");




                    if(code.equals("200")) {
                        if(paymentStatus==1) {
                            try {
                                // Create JsonElement from the JSON string
                                JsonElement jsonElement = new JsonParser().parse(userResponse.toString());

                                NetworkCheckResponseModel networkCheckResponseModel = new Gson().fromJson(jsonElement, NetworkCheckResponseModel.class);

                                PayInstrument resultData = networkCheckResponseModel.getResponse().getPayInstruments().get(0);
                                String responseCode = resultData.getResponseDetails().getMessage();


                                showMessageDialog(selectedPackage.getName(), responseCode);
                            } catch (Exception e) {
                                showMessageDialog(selectedPackage.getName(), userResponse.optString("msg"));
                                System.out.println("Alex Exception:- " + e);
                            }
                        }
                        else
                        {
                            ToastUtils.makeText(context, "Something Went Wrong !", Toast.LENGTH_SHORT).show();
                        }

                    }



                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("Alex checkAtomTechPaymentStatus Exception :- "+e);
                }

            }
        });

    }


    void launchUpiApp() {
        final int UPI_PAYMENT = 0;

        final String UPI_SCHEME_URI = "upi://pay";

        // Request parameters
        String payeeVPA = "merchant@upi";
        String payeeName = "Example Merchant";
        // The merchant code is empty but is still appended as an empty "mc" parameter.
        String payeeMerchantCode = "";
        String transactionNote = "Subscription Plan";
        String transactionRefId = transactionId;
        String amount = this.amount;
        String currency = "INR";

        // Construct UPI URI
        Uri.Builder uriBuilder = Uri.parse(UPI_SCHEME_URI).buildUpon()
                .appendQueryParameter("pa", payeeVPA)
                .appendQueryParameter("pn", payeeName)
                .appendQueryParameter("mc", payeeMerchantCode)
                .appendQueryParameter("tn", transactionNote)
                .appendQueryParameter("tr", transactionRefId)
                .appendQueryParameter("am", amount)
                .appendQueryParameter("cu", currency);

        // appendQueryParameter encodes each value, so spaces in the payee name and note are
        // escaped in the URI.
        Uri uri = uriBuilder.build();

        // Create Intent to launch UPI app
        Intent upiIntent = new Intent(Intent.ACTION_VIEW);
        upiIntent.setData(uri);

        // Set chooser dialog title
        String chooserTitle = "Pay with";

        // Create chooser intent
        Intent chooserIntent = Intent.createChooser(upiIntent, chooserTitle);

        // Check if any UPI app is available
        if (upiIntent.resolveActivity(context.getPackageManager()) != null) {
            // Start activity for UPI payment
            startActivityForResult(chooserIntent, UPI_PAYMENT);
        } else {
            // No UPI app found
            Toast.makeText(context, "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 matches UPI_PAYMENT in launchUpiApp.
        if (requestCode == 0) {
            ArrayList<String> dataList;
            // For the accepted result codes, the "response" extra is read. Any other code or a
            // missing intent passes "nothing", which handleUpiResult treats as a cancel.
            if (RESULT_OK == resultCode || resultCode == 11) {
                if (data != null) {
                    // A null extra reaches handleUpiResult as null and is replaced there by
                    // "discard".
                    String trxt = data.getStringExtra("response");
                    Log.d("UPI", "onActivityResult getData : " + data.getData());
                    Log.d("UPI", "onActivityResult: " + trxt);
                    dataList = new ArrayList<>();
                    dataList.add(trxt);
                    handleUpiResult(dataList);
                } else {
                    Log.d("UPI", "onActivityResult: " + "Return data is null");
                    dataList = new ArrayList<>();
                    dataList.add("nothing");
                    handleUpiResult(dataList);
                }
            } else {
                Log.d("UPI", "onActivityResult: " + "Return data is null");
                dataList = new ArrayList<>();
                dataList.add("nothing");
                handleUpiResult(dataList);
            }
        }
    }

}
