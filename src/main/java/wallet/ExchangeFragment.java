/*
 * Shows the user's diamond balance and a three-column grid of exchange options fetched from the
 * server, then redeems the option the user picks. onCreateView shows the balance passed to the
 * constructor and starts loadExchangeOptions. Its callback keeps the items that meet minDiamonds
 * and attaches an adapter. The adapter's click handler compares an item's cost with diamondCount
 * and either shows a toast or opens showConfirmDialog. Confirming calls exchangeDiamonds, which
 * sends the user id from Constants.prefs with the chosen diamonds and amount, and pops the back
 * stack when the server answers with status "200". diamondCount and minDiamonds are set once, in
 * the constructor, and are used by the display, the filter and the balance check.
 */
package wallet;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.selmerio.live.R;

import app.common.AppUtils;
import app.common.Constants;
import app.creators.ToastUtils;
import app.discover.ApiClient;
import app.base.BaseFragment;
import models.DiamondCatalog;
import models.RedeemResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class ExchangeFragment extends BaseFragment {
    TextView diamondsText;
    ImageView backButton;
    RecyclerView recyclerView;
    DiamondExchangeAdapter exchangeAdapter;
    /**
     * Reused across loads and cleared before each refill, so a repeated successful response
     * replaces the options instead of appending to them.
     */
    ArrayList<DiamondCatalog.DiamondItem> exchangeItems = new ArrayList<>();

    /**
     * Balance kept as text. It is shown unchanged in diamondsText and parsed with Integer.parseInt
     * when an option is tapped, so it has to hold a plain integer string.
     */
    String diamondCount;
    /**
     * Lower bound on an item's diamonds. With the no-argument constructor it is 0, so every item
     * whose diamonds parse to 0 or more is kept.
     */
    int minDiamonds;

    /**
     * Delegates to the two-argument constructor with balance "0" and minimum 0.
     */
    public ExchangeFragment()
    {
        this("0", 0);
    }

    public ExchangeFragment(String diamondCount, int minDiamonds)
    {
        this.diamondCount = diamondCount;
        this.minDiamonds = minDiamonds;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange, container, false);
        diamondsText = view.findViewById(R.id.diamonds);
        backButton = view.findViewById(R.id.Goback);
        recyclerView = view.findViewById(R.id.recyclerView);
        diamondsText.setText(diamondCount);
        // Three spans per row, so options fill the grid three across.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),3);
        recyclerView.setLayoutManager(manager);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the activity's support fragment manager back stack, the same call
                // exchangeDiamonds makes after a "200" redemption.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // The layout manager is set before this call; the adapter is attached only from the
        // network callback, so the grid stays empty until a "200" response arrives.
        loadExchangeOptions();
        return view;
    }

    public void loadExchangeOptions()
    {
        ApiClient.getInstance().getService().getExchangeOptions().enqueue(new Callback<DiamondCatalog>() {
            @Override
            public void onFailure(Call<DiamondCatalog> call, Throwable e) {
                // Failure is only printed; the grid and balance keep their current contents.
                System.out.println("Aarav Exchange :- " + e);
                System.out.println("Aarav Exchange call :- " + call);
            }

            @Override
            public void onResponse(Call<DiamondCatalog> call, Response<DiamondCatalog> response) {
                Log.d("resp123","diamondExchange response"+response.toString());
                // The list changes only when response.isSuccessful() is true and the body status equals
                // "200", compared ignoring case.
                if (response.isSuccessful()) {
                    Log.d("resp123","diamondExchange response"+response.body().getStatus());
                    Log.d("resp123","diamondExchange response"+response.body().getItems().size());

                    if(response.body().getStatus().equalsIgnoreCase("200"))
                    {
                        exchangeItems.clear();
                        ArrayList<DiamondCatalog.DiamondItem> diamondItems = new ArrayList<>();
                        diamondItems = response.body().getItems();
                        // Only offer options at or above the minimum diamond amount
                        for (int i = 0; i < diamondItems.size(); i++) {
                            // Each item's diamonds string is parsed as an int. For example, with
                            // minDiamonds 100, items of 50, 100 and 500 keep only 100 and 500.
                            int addItem = Integer.parseInt(diamondItems.get(i).getDiamonds());
                            if(addItem>=minDiamonds)
                            {
                                exchangeItems.add(diamondItems.get(i));
                            }
                        }

                        Log.d("ExchangeAdapter", "ExchangeAdapter: ");
                        // A new adapter is created on each successful load, wrapping the same
                        // exchangeItems list.
                        exchangeAdapter = new DiamondExchangeAdapter(getContext(), exchangeItems, new DiamondExchangeAdapter.DiamondClickListener() {
                            @Override
                            public void onItemClick(ArrayList<DiamondCatalog.DiamondItem> items, int position, View itemView) {
                                // The item's cost is compared with the parsed balance. With
                                // balance "300", a 500 option gives the toast; with balance "500"
                                // the values are equal, the check passes and the dialog opens.
                                int ediamonds = Integer.parseInt(items.get(position).getDiamonds());
                                int cdiamonds = Integer.parseInt(diamondCount);
                                if(ediamonds>cdiamonds)
                                {
                                    ToastUtils.makeText(getContext(),"You don't have diamonds",0).show();
                                }
                                else
                                {
                                    // The item's diamonds and amount strings pass through
                                    // unchanged into the dialog text and then into the redeem
                                    // request.
                                    showConfirmDialog(items.get(position).getDiamonds(),items.get(position).getAmount());
                                }

                            }
                        });
                        recyclerView.setAdapter(exchangeAdapter);
                    }
                }
            }
        });
    }

    /**
     * Builds an untitled dialog. Dismissing it with back or an outside touch closes it without
     * calling exchangeDiamonds.
     */
    public void showConfirmDialog(String diamonds, String amount)
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exchange);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView textView = dialog.findViewById(R.id.message);
        MaterialCardView confirm = dialog.findViewById(R.id.ok);
        textView.setText("Do you want to exchange "+diamonds+" Diamonds into ₹ "+amount);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exchange request, and its loader, start before this dialog is dismissed.
                exchangeDiamonds(diamonds,amount);
                dialog.dismiss();
            }
        });

        // Makes the window background transparent so that only the dialog layout's own background
        // is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    /**
     * The coins parameter receives what showConfirmDialog calls amount. The user id is read from
     * prefs key "u_id" and defaults to "0".
     */
    public void exchangeDiamonds(String diamonds, String coins)
    {
        Log.d("resp123","diamondExchangetoInr"+coins);
        Call<RedeemResponse> call = ApiClient.getInstance().getService().redeemDiamonds(  Constants.prefs.getString("u_id","0"),
                diamonds,
                coins);
        // The loader is shown after the call is built and before enqueue, and both callbacks hide
        // it before doing anything else.
        AppUtils.showLoader(getContext(),false,false);
        call.enqueue(new Callback<RedeemResponse>() {
            @Override
            public void onFailure(Call<RedeemResponse> call, Throwable throwable) {
                AppUtils.hideLoader();
                ToastUtils.makeText(getActivity(), "Exchange failed. Please try again", 0).show();
            }

            @Override
            public void onResponse(Call<RedeemResponse> call, Response<RedeemResponse> response) {
                Log.d("resp123","diamondExchangetoInr response"+response.toString());
                AppUtils.hideLoader();
                if(response.isSuccessful())
                {
                    // The server message is shown for any status. Only "200" also runs the same
                    // popBackStack() call the back button uses.
                    ToastUtils.makeText(getActivity(),response.body().getMessage(),0).show();
                    if(response.body().getStatus().equalsIgnoreCase("200"))
                    {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
                else
                {
                    // A non-successful HTTP response shows the same message as a network failure.
                    ToastUtils.makeText(getActivity(), "Exchange failed. Please try again", 0).show();
                }
            }
        });
    }
}
