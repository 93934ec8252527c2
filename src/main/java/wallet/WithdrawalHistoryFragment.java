/*
 * Lists the cash withdrawals that WalletFragment filtered out of its bank-info history, using
 * WithdrawalHistoryAdapter in a vertical RecyclerView. It reuses the wallet history layout and
 * renames its heading. The back button pops the fragment back stack, and item clicks do nothing.
 */
package wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;

import java.util.ArrayList;

import app.base.BaseFragment;

public class WithdrawalHistoryFragment extends BaseFragment {
    View rootView;
    Context context;
    RecyclerView withdrawalList;
    WithdrawalHistoryAdapter adapter;
    TextView headingText;
    ImageView goBackImage;
    ArrayList<WalletTransaction> withdrawalItems;
    /**
     * Stores the caller's list itself, which WalletFragment refills on each load.
     */
    public WithdrawalHistoryFragment(ArrayList<WalletTransaction> withdrawalItems) {
        this.withdrawalItems = withdrawalItems;
    }

    /**
     * Android uses the no-argument constructor when it recreates a fragment, so an instance built
     * this way starts with an empty list and shows no rows.
     */
    public WithdrawalHistoryFragment() {
        this.withdrawalItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rootView = inflater.inflate(R.layout.user_wallet_history_fragment, container, false);

        withdrawalList = (RecyclerView)rootView.findViewById(R.id.rv_history);
        headingText = (TextView)rootView.findViewById(R.id.heading);
        goBackImage = (ImageView)rootView.findViewById(R.id.Goback);

        // The layout is shared with WalletHistoryFragment, so only this heading tells the two
        // screens apart.
        headingText.setText("Withdrawal History");

        goBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        context = getContext();

        adapter = new WithdrawalHistoryAdapter(context, withdrawalItems, new WithdrawalHistoryAdapter.HistoryClickListener() {
            @Override
            public void onItemClick(int position, WalletTransaction item, View v) {

            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        withdrawalList.setLayoutManager(mLayoutManager);
        withdrawalList.setAdapter(adapter);

        return rootView;
    }





}
