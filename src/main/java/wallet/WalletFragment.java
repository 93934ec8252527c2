/*
 * Shows the user's wallet. Each onResume fetches wallet data and bank info, and two parsers fill
 * the diamond counts, the threshold progress bar, the cash credit and balance, and the
 * billing-info status. Both parsers also rebuild the history lists that onCreateView created, and
 * the history screens receive those same list objects, so they show whatever the latest load put
 * there. Redeeming takes the displayed balance, confirms it in a dialog, posts the amount and pops
 * the back stack when the server answers "200". Other buttons open the exchange, how-to-earn,
 * billing-info and purchase screens.
 */
package wallet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.card.MaterialCardView;
import com.selmerio.live.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.common.ApiCallback;
import app.common.AppUtils;
import app.common.Constants;
import app.contest.HowToEarnFragment;
import app.creators.ToastUtils;
import app.discover.ApiClient;
import models.RedeemResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletFragment extends BaseFragment {
    View rootView;
    Context context;
    TextView withdrawalText,creditText,thresholdText,remainingText,diamondText,walletHistoryText,exchangeNowButton,balanceText,walletHistoryCashButton,walletHistoryCashText,addAccountText,howToEarnText,redeemNowButton;
    LinearLayout emptyLayout,filledLayout,purchaseDiamondsLayout;
    TextView reachedLimitText,purchaseButton;
    ImageView goBackImage;
    /**
     * Created in onCreateView and handed by reference to the history fragments. The parsers clear
     * and refill them in place.
     */
    ArrayList<WalletHistoryItem> historyItems;
    ArrayList<WalletTransaction> withdrawalItems;

    /**
     * Fetches bank and cash data for the stored user id (default ""). Failures are ignored,
     * leaving the views as they were.
     */
    public void loadBankInfo(){
        AppUtils.fetchBankInfo(getActivity(), Constants.prefs.getString("u_id",""), new ApiCallback() {
            @Override
            public void onFail(String errorMsg) {
            }

            @Override
            public void onSuccess(String jsonResponse) {
                parseBankInfo(jsonResponse);
            }

            @Override
            public void onListLoaded(ArrayList items) {

            }
        });
    }

    /**
     * Fills the diamond views, progress bar, click targets and history list, but only when "code"
     * is "200". Any other code shows the "msg" text as a toast instead.
     */
    public void parseWalletData(String jsonResponse){
        JSONObject jObj;
        try {
            jObj = new JSONObject(jsonResponse);
            String status = jObj.optString("code");
            if (status.equals("200")) {
                JSONArray arr = jObj.optJSONArray("msg");
                // The result is not used. However, an empty "msg" array makes getJSONObject throw
                // JSONException, so the outer catch skips every update below.
                arr.getJSONObject(0);

                diamondText.setText(jObj.optString("diamond"));
                withdrawalText.setText(jObj.optString("convertedDiamond"));
                remainingText.setText(jObj.optString("diamondBalance"));
                thresholdText.setText(jObj.optString("diamondThreshold"));

                try {

                    // A value that is not a whole number, such as "12.5" or "", throws
                    // NumberFormatException here. The inner catch then leaves the bar and both
                    // click listeners unset, but the history below still loads.
                    final int balance = Integer.parseInt(jObj.optString("diamondBalance"));
                    final int threshold = Integer.parseInt(jObj.optString("diamondThreshold"));

                    // Sizes the filled bar once the empty bar has been laid out
                    emptyLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // The width is read inside the posted runnable so the empty bar has
                            // already been measured.
                            int w = emptyLayout.getWidth();
                            int h = emptyLayout.getHeight();

                            // Integer arithmetic truncates. With a balance of 450 and a threshold
                            // of 1000, percent is 45, and a 600 px empty bar gives a 270 px filled
                            // bar. A balance above the threshold makes percent exceed 100.
                            int percent = balance * 100 / threshold;

                            Log.d("Parse_wallet_data", "Parse_wallet_data: "+w);

                            int percentWidth = w * percent / 100;
                            Log.d("Parse_wallet_data", "Parse_wallet_data: "+percentWidth);

                            ViewGroup.LayoutParams layoutParams = filledLayout.getLayoutParams();
                            layoutParams.width = percentWidth;
                            layoutParams.height = h;

                            filledLayout.setLayoutParams(layoutParams);

                            reachedLimitText.setText("You've been reached " + percent + "% of the Exchange threashold");

                        }
                    });

                    exchangeNowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
                            ft.addToBackStack(null);
                            // Receives the balance as text and the threshold as an int, both
                            // captured from this parse. The next load sets a new listener with
                            // fresh values.
                            ft.replace(R.id.MainMenuFragment, new ExchangeFragment("" + balance, threshold));
                            ft.commit();
                        }
                    });
                    // Adds the underline flag to the existing paint flags instead of replacing
                    // them.
                    howToEarnText.setPaintFlags(howToEarnText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    howToEarnText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
                            ft.addToBackStack(null);
                            ft.replace(R.id.MainMenuFragment, new HowToEarnFragment());
                            ft.commit();
                        }
                    });
                }catch (Exception e){
                    System.out.println("Jordan Ape Exception :- "+e);
                }

                JSONArray history_array = jObj.optJSONArray("history");
                Log.d("Parse_wallet_data", "Parse_wallet_data: "+history_array);

                // Each load replaces the rows of the previous one (the list instance stays shared).
                historyItems.clear();
                for (int i = 0; i < history_array.length(); i++) {

                    JSONObject temp = history_array.optJSONObject(i);

                    WalletHistoryItem item = new WalletHistoryItem();
                    item.refFbId = temp.optString("ref_fb_id");
                    item.fbId = temp.optString("fb_id");
                    item.category = temp.optString("category");
                    item.diamond = temp.optString("diamond");
                    item.description = temp.optString("description");
                    item.date = temp.optString("date");
                    item.created = temp.optString("created");
                    item.convertedDiamond = temp.optString("convertedDiamond");

                    historyItems.add(item);

                }

            } else {
                // Shown for any code other than "200", using the server's "msg" field.
                ToastUtils.makeText(context, "" + jObj.optString("msg"), 0).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the cash views, the billing-info label and the withdrawal list when "code" is "200".
     * Any other code changes nothing.
     */
    public void parseBankInfo(String jsonResponse){
            Log.d("Parse_wallet_data", "Parse_wallet_data: "+jsonResponse.toString());
        JSONObject jObj;
        try {
            jObj = new JSONObject(jsonResponse);
            String status = jObj.optString("code");
            if (status.equals("200")) {
                JSONArray arr = jObj.optJSONArray("msg");
                arr.getJSONObject(0);

                // The "₹" prefix added here is stripped again by the redeem button before the
                // amount is sent.
                creditText.setText("₹" + jObj.optString("credit"));
                balanceText.setText("₹" + jObj.optString("balance"));

                String isBankVerified = jObj.optString("isBankVerified");
                // Only these four values, compared ignoring case, change the label. Any other
                // value leaves its previous text.
                if(isBankVerified.equalsIgnoreCase("yes")) {
                    addAccountText.setText("Billing Info"+"\n"+"Verified");
                } else if(isBankVerified.equalsIgnoreCase("no")) {
                    addAccountText.setText("Billing Info"+"\n"+"(Verification Pending)");
                } else if(isBankVerified.equalsIgnoreCase("reject")) {
                    addAccountText.setText("Billing Info"+"\n"+"Rejected");
                } else if(isBankVerified.equalsIgnoreCase("No Bank Added")) {
                    addAccountText.setText("Add"+"\n"+"Billing Info");
                }

                JSONArray history_array = jObj.optJSONArray("history");

                Log.d("Parse_wallet_data", "Parse_wallet_data: "+history_array);

                // Cleared before refilling so each load replaces the previous rows in the list
                // shared with WithdrawalHistoryFragment.
                withdrawalItems.clear();
                for (int i = 0; i < history_array.length(); i++) {

                    JSONObject temp = history_array.optJSONObject(i);

                    WalletTransaction item = new WalletTransaction();
                    item.fbId = temp.optString("fb_id");
                    item.credit = temp.optString("credit");
                    item.debit = temp.optString("debit");
                    item.description = temp.optString("description");
                    item.txnId = temp.optString("txn_id");
                    item.status = temp.optString("status");
                    item.date = temp.optString("date");
                    item.created = temp.optString("created");

                    // Only debits are listed in the withdrawal history
                    if (!item.debit.equalsIgnoreCase("0")) {
                        withdrawalItems.add(item);
                    }

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks for confirmation before redeeming. The amount is the balance text without its "₹"
     * prefix, and nothing is sent unless OK is tapped.
     */
    public void showRedeemDialog(String amount) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exchange);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        final TextView message = (TextView) dialog.findViewById(R.id.message);
        final TextView extra = (TextView) dialog.findViewById(R.id.extra);
        final MaterialCardView ok = (MaterialCardView) dialog.findViewById(R.id.ok);

        message.setText("Do you want to send Redeem Request for ₹ "+amount);

        extra.setVisibility(View.VISIBLE);
        extra.setText("Tax will be deducted as per the govt. policy.\n*Terms and conditions applied");

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trims the amount before the request. The dialog closes right away, without
                // waiting for the server's answer.
                redeemDiamonds(amount.trim());
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Posts the amount for exchange and shows a loader, which is hidden on both failure and
     * response. Any successful HTTP response shows the server message as a toast. Only a status of
     * "200" pops the back stack.
     */
    public void redeemDiamonds(String diamondExchangetoInr){
        Log.d("resp123","diamondExchangetoInr"+diamondExchangetoInr);
        Call<RedeemResponse> cd = ApiClient.getInstance().getService().diamondExchangeToInr(Constants.prefs.getString("u_id","0"), diamondExchangetoInr);
        AppUtils.showLoader(context,false,false);cd.enqueue(new Callback<RedeemResponse>() {
            @Override
            public void onFailure(Call<RedeemResponse> call, Throwable t) {
                Log.d("onFailure", "onFailure: " + t.getLocalizedMessage());
                AppUtils.hideLoader();
            }

            @Override
            public void onResponse(Call<RedeemResponse> call, Response<RedeemResponse> response) {
                AppUtils.hideLoader();
                Log.d("resp123","diamondExchangetoInr response"+response.toString());
                if(response.isSuccessful()){
                    ToastUtils.makeText(getActivity(), response.body().getMessage(), 0).show();
                    if(response.body().getStatus().equalsIgnoreCase("200")){
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            }
        });


    }
    /**
     * Binds views and click listeners and creates empty history lists; the data arrives through
     * the two loads started in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window resizes rather than pans when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rootView = inflater.inflate(R.layout.user_wallet_fragment, container, false);

        howToEarnText = (TextView)rootView.findViewById(R.id.howtoearn);
        exchangeNowButton = (TextView)rootView.findViewById(R.id.exchangenow);
        withdrawalText = (TextView)rootView.findViewById(R.id.withdrawal);
        creditText = (TextView)rootView.findViewById(R.id.withdrawalincash);
        balanceText = (TextView)rootView.findViewById(R.id.balance);
        thresholdText = (TextView)rootView.findViewById(R.id.threshold);
        remainingText = (TextView)rootView.findViewById(R.id.remaining);
        diamondText = (TextView)rootView.findViewById(R.id.totalEarning);
        walletHistoryText = (TextView)rootView.findViewById(R.id.wallethistory);
        walletHistoryCashButton = (TextView)rootView.findViewById(R.id.wallethistorycash);
        addAccountText = (TextView) rootView.findViewById(R.id.addaccount);
        redeemNowButton = (TextView)rootView.findViewById(R.id.redeemnow);

        // Uses the same view id as walletHistoryCashButton, so both fields refer to one view.
        walletHistoryCashText = (TextView)rootView.findViewById(R.id.wallethistorycash);
        emptyLayout = (LinearLayout)rootView.findViewById(R.id.ll_empty);
        filledLayout = (LinearLayout)rootView.findViewById(R.id.ll_filled);
        reachedLimitText = (TextView)rootView.findViewById(R.id.reached_limit);
        goBackImage = (ImageView)rootView.findViewById(R.id.Goback);
        purchaseDiamondsLayout = (LinearLayout)rootView.findViewById(R.id.purchasediamonds);
        purchaseButton = (TextView)rootView.findViewById(R.id.purchase);

        // Created before any load can run, because onResume follows onCreateView and the parsers
        // only clear and add.
        historyItems = new ArrayList<WalletHistoryItem>();
        withdrawalItems = new ArrayList<>();

        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchaseDiamondsFragment fragment = new PurchaseDiamondsFragment();
                fragment.show(getChildFragmentManager(), fragment.getTag());
            }
        });

        redeemNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Strips the "₹" that parseBankInfo added, so "₹250" becomes "250".
                showRedeemDialog(balanceText.getText().toString().replace("₹",""));
            }
        });
        goBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        addAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
                ft.addToBackStack(null);
                ft.replace(R.id.MainMenuFragment, new BankDetailsFragment());
                ft.commit();
            }
        });

        walletHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
                ft.addToBackStack(null);
                // Passes the live list, so rows added by a later parse appear in the same list
                // object.
                ft.replace(R.id.MainMenuFragment, new WalletHistoryFragment(historyItems));
                ft.commit();
            }
        });

        walletHistoryCashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
                ft.addToBackStack(null);
                // Passes the live withdrawal list, which parseBankInfo refills on each load.
                ft.replace(R.id.MainMenuFragment, new WithdrawalHistoryFragment(withdrawalItems));
                ft.commit();
            }
        });
        // parseWalletData uses this context for its error toast. It is set here, before onResume
        // starts the loads.
        context = getContext();

        return rootView;
    }
    /**
     * Starts both loads every time; their rows replace those of the lists made in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadBankInfo();
        loadWalletData();
    }

    /**
     * Fetches wallet data for the stored user id (default "") and hands a successful response to
     * parseWalletData. Failures are ignored.
     */
    public void loadWalletData(){
        AppUtils.fetchWalletData(getActivity(), Constants.prefs.getString("u_id",""), new ApiCallback() {
            @Override
            public void onFail(String errorMsg) {
            }

            @Override
            public void onSuccess(String jsonResponse) {
                parseWalletData(jsonResponse);
            }

            @Override
            public void onListLoaded(ArrayList items) {

            }
        });
    }




}
