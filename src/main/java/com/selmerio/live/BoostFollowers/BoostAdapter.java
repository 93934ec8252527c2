/*
 * Binds Boost objects to inflated boost_item rows, filling four text fields and styling a "boost
 * now" LinearLayout as a button. Each bind first resets the button to disabled and gray, then
 * enables it and tints it orange when the Boost's video count is at least 25. A click on the
 * button is passed to the OnBoostClickListener given in the constructor, along with the list and
 * the position captured at bind time.
 */
package com.selmerio.live.BoostFollowers;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;

import java.util.ArrayList;

public class BoostAdapter extends RecyclerView.Adapter<BoostAdapter.BoostViewHolder> {
    Context context;
    ArrayList<Boost> boosts;
    public OnBoostClickListener listener;


    /**
     * Keeps a reference to the caller's list rather than a copy, so changes the caller makes
     * become visible after it notifies the adapter.
     */
    public BoostAdapter(Context context, ArrayList<Boost> boosts,OnBoostClickListener listener) {
        this.context = context;
        this.boosts = boosts;
        this.listener=listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BoostAdapter.BoostViewHolder holder, int position) {
        holder.boosterName.setText(boosts.get(position).getName());
        holder.totalDiamonds.setText(boosts.get(position).videoRequirement);
        holder.daysBoost.setText(boosts.get(position).viewRequirement);
        holder.estimatedFollowers.setText(boosts.get(position).estimatedFollowers);
        // Rows are recycled, so the disabled gray state must be applied on every bind. Otherwise a
        // row that was once enabled would keep its orange, clickable state when it is reused for a
        // tier with count 0.
        holder.boostNow.setEnabled(false);
        holder.boostNow.setBackgroundDrawable(holder.itemView.getResources().getDrawable(R.drawable.d_round_white_background));
        holder.boostNow.setBackgroundTintList(holder.itemView.getResources().getColorStateList(R.color.dimgray));
        Log.d("video","outs" + boosts.get(position).getVideoCount());
        // All four branches apply the same enabled orange style, so the net rule is a count of 25
        // or more. A count of 30 enables the row, while 0 or 24 leaves it gray.
        if (boosts.get(position).getVideoCount() >= 25 && boosts.get(position).getVideoCount() < 50) {
            holder.boostNow.setEnabled(true);
            Log.d("videos :", "in" + boosts.get(position).getVideoCount());
            holder.boostNow.setBackgroundDrawable(holder.itemView.getResources().getDrawable(R.drawable.d_round_white_background));
            holder.boostNow.setBackgroundTintList(holder.itemView.getResources().getColorStateList(R.color.orangeColor));
        }else if(boosts.get(position).getVideoCount() >= 50 && boosts.get(position).getVideoCount() < 75){
            holder.boostNow.setEnabled(true);
            Log.d("videos :", "50" + boosts.get(position).getVideoCount());
            holder.boostNow.setBackgroundDrawable(holder.itemView.getResources().getDrawable(R.drawable.d_round_white_background));
            holder.boostNow.setBackgroundTintList(holder.itemView.getResources().getColorStateList(R.color.orangeColor));
        }else if(boosts.get(position).getVideoCount() >= 75 && boosts.get(position).getVideoCount() < 100){
            holder.boostNow.setEnabled(true);
            Log.d("videos :", "75" + boosts.get(position).getVideoCount());
            holder.boostNow.setBackgroundDrawable(holder.itemView.getResources().getDrawable(R.drawable.d_round_white_background));
            holder.boostNow.setBackgroundTintList(holder.itemView.getResources().getColorStateList(R.color.orangeColor));
        }else if(boosts.get(position).getVideoCount() >= 100){
            holder.boostNow.setEnabled(true);
            Log.d("videos :", "100" + boosts.get(position).getVideoCount());
            holder.boostNow.setBackgroundDrawable(holder.itemView.getResources().getDrawable(R.drawable.d_round_white_background));
            holder.boostNow.setBackgroundTintList(holder.itemView.getResources().getColorStateList(R.color.orangeColor));
        }
        // A new click listener is set on every bind so the captured position always matches the
        // Boost now shown in this recycled row.
        holder.bindBoostClick(position, boosts);


    }

    @NonNull
    @Override
    public BoostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with attachToRoot false because RecyclerView attaches the row view itself;
        // passing the parent still applies its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.boost_item, parent, false);

        return new BoostViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return boosts.size();
    }

    public  interface OnBoostClickListener {
        void onItemClick(ArrayList<Boost> boosts, int pos, View view);
    }

    /**
     * An inner, non-static class so the click handler can reach the adapter's listener field.
     */
    public class BoostViewHolder extends RecyclerView.ViewHolder {
        TextView boosterName, totalDiamonds, daysBoost, estimatedFollowers;
        LinearLayout boostNow;


        public BoostViewHolder(@NonNull View itemView) {
            super(itemView);
            boosterName = itemView.findViewById(R.id.booster_name);
            totalDiamonds = itemView.findViewById(R.id.total_diamonds);
            daysBoost = itemView.findViewById(R.id.days_boost);
            estimatedFollowers = itemView.findViewById(R.id.estimated_followers);
            boostNow = itemView.findViewById(R.id.boost_now);

        }

        public void bindBoostClick(final int j, ArrayList<Boost> boosts ) {
            boostNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calls the listener field directly, so a null listener passed to the
                    // constructor causes a NullPointerException on the first click rather than at
                    // bind time.
                    listener.onItemClick(boosts, j, view);
                }
            });
        }
    }
}
