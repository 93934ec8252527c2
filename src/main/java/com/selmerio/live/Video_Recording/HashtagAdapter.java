/*
 * Binds each HashtagItem's tag to a plain TextView row built in code. A tap passes the view, the
 * bound item and the row's current position to the listener given at construction.
 */
package com.selmerio.live.Video_Recording;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** The hashtag suggestions of the post screen, one text row each; a tap goes to the listener. */
public class HashtagAdapter extends RecyclerView.Adapter<HashtagAdapter.Holder> {
    public interface OnHashtagClickListener {
        void onHashtagClick(View v, HashtagItem item, int position);
    }

    final Context context;
    final ArrayList<HashtagItem> items;
    final OnHashtagClickListener listener;

    public HashtagAdapter(Context context, ArrayList<HashtagItem> items, OnHashtagClickListener listener) {
        this.context = context;
        // The list is kept as given, so whoever changes it must notify this adapter.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code rather than inflated, and their padding is in pixels.
        TextView text = new TextView(context);
        text.setPadding(24, 16, 24, 16);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        HashtagItem item = items.get(position);
        ((TextView) holder.itemView).setText(item.tag);
        // The item is the one bound to this row. The position is read at tap time, so it stays
        // correct after earlier rows shift, and it is RecyclerView.NO_POSITION (-1) while the row
        // is being removed.
        holder.itemView.setOnClickListener(v -> listener.onHashtagClick(v, item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
