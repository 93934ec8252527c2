/*
 * Binds conversation rows for a RecyclerView. Each row shows the full name, the details text and a
 * 100 by 100 profile picture. A tap passes the row view, its current position and its item to the
 * listener.
 */
package app.messaging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;
import com.squareup.picasso.Picasso;

import app.common.ItemClickListener;
import app.search.ConversationItem;

import java.util.ArrayList;

/** Rows of ConversationItem (name and picture); a tap reports the row's item. */
public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.RowHolder> {
    Context context;
    /**
     * Typed as Object, but every entry must be a ConversationItem, since binding casts to it.
     */
    ArrayList<Object> items;
    ItemClickListener listener;

    public InboxAdapter(Context context, ArrayList<Object> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inbox_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        ConversationItem item = (ConversationItem) items.get(position);
        holder.name.setText(item.firstName + " " + item.lastName);
        holder.details.setText(item.details);
        if (item.picture != null && !item.picture.isEmpty()) {
            Picasso.get().load(item.picture).resize(100, 100).placeholder(R.drawable.profile_image_placeholder).into(holder.image);
        } else {
            // Cancelling first stops an earlier load for a recycled row from later replacing the
            // placeholder.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.profile_image_placeholder);
        }
        // The position is read at tap time, so it stays right after moves; it is -1 (NO_POSITION)
        // if the row was removed.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition(), item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up its three views once, so binding does no findViewById.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, details;

        RowHolder(View view) {
            super(view);
            image = view.findViewById(R.id.user_image);
            name = view.findViewById(R.id.username);
            details = view.findViewById(R.id.message);
        }
    }
}
