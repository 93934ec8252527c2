/*
 * Shows diamond catalog entries in a RecyclerView, one row per item with its diamond count and its
 * rupee price. A tap on a row goes to the DiamondClickListener supplied at construction, along
 * with the whole list and the tapped position, so the owning screen decides what the tap does.
 */
package wallet;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;

import models.DiamondCatalog;

import java.util.ArrayList;

public class DiamondExchangeAdapter extends RecyclerView.Adapter<DiamondExchangeAdapter.DiamondViewHolder> {

    Context context;
    public DiamondClickListener itemClickListener;
    /**
     * Holds the caller's list itself, not a copy, so changes the caller makes to it appear once
     * the adapter is notified.
     */
    ArrayList<DiamondCatalog.DiamondItem> diamondItems;

    public DiamondExchangeAdapter(Context context, ArrayList<DiamondCatalog.DiamondItem> items, DiamondClickListener itemClickListener) {
        this.context = context;
        this.diamondItems = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public DiamondViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.exchange_diamond_item, parent, false);
        return new DiamondViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DiamondViewHolder holder, int position) {
        Log.d("onBindViewHolder", "onBindViewHolder:12 ");
        // Rebound on every bind because the listener captures the position, and a recycled holder
        // would otherwise report the position it was first bound to.
        holder.bindClickListener(diamondItems, position);
        // Price is shown as "₹ " followed by getAmount(), e.g. "₹ 50" for a value of 50.
        holder.diamondInrText.setText("\u20b9 "+String.valueOf(diamondItems.get(position).getAmount()));
        holder.diamondText.setText(diamondItems.get(position).getDiamonds());
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size; an empty list shows no rows.
        return diamondItems.size();
    }

    public class DiamondViewHolder extends RecyclerView.ViewHolder {
        TextView diamondText;
        TextView diamondInrText;

        public DiamondViewHolder(@NonNull View itemView) {
            super(itemView);
            diamondText = itemView.findViewById(R.id.diamond);
            diamondInrText = itemView.findViewById(R.id.diamond_inr);
        }

        /**
         * Captures the list and position at bind time and hands them to the listener unchanged,
         * together with the tapped view.
         */
        public void bindClickListener(final ArrayList<DiamondCatalog.DiamondItem> items, final int position) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    itemClickListener.onItemClick(items, position, paramView);
                }
            });
        }
    }

    /**
     * Implemented by the screen that owns the adapter to react to a row tap.
     */
    public interface DiamondClickListener {
        public void onItemClick(ArrayList<DiamondCatalog.DiamondItem> items, int position, View v);
    }
}
