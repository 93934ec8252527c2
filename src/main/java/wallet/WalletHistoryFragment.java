/*
 * Lists wallet history rows in a vertical RecyclerView through WalletHistoryAdapter, with a back
 * button that pops the fragment back stack. The rows come from the list passed to the constructor,
 * which WalletFragment shares and refills on each load. Item clicks are received but do nothing.
 */
package wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;

import java.util.ArrayList;

import app.base.BaseFragment;

public class WalletHistoryFragment extends BaseFragment {
    View rootView;
    Context context;
    RecyclerView historyList;
    WalletHistoryAdapter adapter;
    ImageView goBackImage;
    ArrayList<WalletHistoryItem> historyItems;
    public WalletHistoryFragment(ArrayList<WalletHistoryItem> historyItems) {
        this.historyItems = historyItems;
    }

    /**
     * Android uses the no-argument constructor when it recreates a fragment, so an instance built
     * this way starts with an empty list and shows no rows.
     */
    public WalletHistoryFragment() {
        this.historyItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rootView = inflater.inflate(R.layout.user_wallet_history_fragment, container, false);

        historyList = (RecyclerView)rootView.findViewById(R.id.rv_history);
        goBackImage = (ImageView)rootView.findViewById(R.id.Goback);

        goBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        context = getContext();

        // The adapter gets the list the constructor stored, and its click callback is left empty.
        adapter = new WalletHistoryAdapter(context, historyItems, new WalletHistoryAdapter.ItemClickListener() {
            @Override
            public void accept(int position, WalletHistoryItem item, View view) {

            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        historyList.setLayoutManager(mLayoutManager);
        historyList.setAdapter(adapter);

        return rootView;
    }





}
