/*
 * Feeds a RecyclerView from a list of inbox summaries and narrows that list by user name through
 * getFilter. allItems holds the full list and filteredItems holds the rows shown. The constructor
 * points both fields at the caller's list, so edits the caller makes to that list appear once
 * notifyDataSetChanged runs. Each bound row shows the name, message, formatted date and a 100×100
 * picture, is styled by its status, and sends taps to the item click listener.
 */
package app.inbox;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;
import com.squareup.picasso.Picasso;

import app.common.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.MessageViewHolder> implements Filterable {
    public Context context;
    ArrayList<InboxMessage> allItems = new ArrayList<>();
    ArrayList<InboxMessage> filteredItems = new ArrayList<>();
    Integer dayOfMonth = 0;
    private OnItemClickListener itemClickListener;
    private OnInboxActionListener actionListener;



    class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView userImage;
        TextView usernameView;
        TextView messageView;
        TextView dateView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            this.userImage = itemView.findViewById(R.id.user_image);
            this.usernameView = itemView.findViewById(R.id.username);
            this.messageView = itemView.findViewById(R.id.message);
            this.dateView = itemView.findViewById(R.id.datetxt);
        }

        public void bind(InboxMessage item, OnItemClickListener listener, OnInboxActionListener actionListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

        }
    }

    public interface OnItemClickListener {
        void onItemClick(InboxMessage item);
    }

    public interface OnInboxActionListener {
    }

    public InboxAdapter(Context mcontext, ArrayList<InboxMessage> uniteditems, OnItemClickListener listener, OnInboxActionListener actlistener) {
        context = mcontext;
        allItems = uniteditems;
        this.filteredItems = uniteditems;
        this.itemClickListener = listener;
        this.actionListener = actlistener;
        this.dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, int position) {
        // Positions index filteredItems, the same list getItemCount measures, so bound positions
        // always fall inside it.
        final InboxMessage item = filteredItems.get(position);
        holder.usernameView.setText(item.getUserName());
        holder.messageView.setText(item.getMessage());
        holder.dateView.setText(AppUtils.formatDate(context, item.getDate()));
        // A null or empty picture string falls through to the placeholder branch.
        if (item.getUserPic() != null && !item.getUserPic().equals("")) {
            Picasso.get().load(item.getUserPic()).resize(100, 100).placeholder(R.drawable.profile_image_placeholder).into(holder.userImage);
        } else {
            // A recycled view may still have a pending load from the item it showed before.
            // Cancelling it stops that image from later replacing the placeholder.
            Picasso.get().cancelRequest(holder.userImage);
            holder.userImage.setImageResource(R.drawable.profile_image_placeholder);
        }
        // Concatenating with "" turns a null status into "null". Only a status of exactly "0" is
        // drawn bold and black; for example, "1" or null gives normal dark gray text.
        if ((item.getStatus() + "").equals("0")) {
            holder.messageView.setTypeface(null, Typeface.BOLD);

            holder.messageView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.messageView.setTypeface(null, Typeface.NORMAL);

            holder.messageView.setTextColor(context.getResources().getColor(R.color.dark_gray));
        }

        // Each bind sets a new click listener that replaces the earlier one, so a recycled row
        // reports the item it shows now.
        holder.bind(item, itemClickListener, actionListener);

    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_inbox_list, null);
        // The row is inflated without a parent, so its layout params are set here: full list
        // width, height wrapping the content.
        root.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MessageViewHolder(root);
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<InboxMessage> result;
                if (charString.isEmpty()) {
                    // An empty query returns allItems itself, not a copy, which joins the shown
                    // list to the full list again.
                    result = (allItems);
                } else {
                    ArrayList<InboxMessage> filteredList = new ArrayList<>();
                    for (InboxMessage row : allItems) {
                        // Matching is a case-insensitive substring test on the user name. For
                        // example, the query "ANN" matches the name "Joanna".
                        if (row.getUserName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = (filteredList);
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // After a non-empty query, filteredItems is a new list that is no longer allItems.
                // Later changes to the shared list then show only after an empty query restores
                // it.
                filteredItems = ((ArrayList<InboxMessage>) filterResults.values);
                notifyDataSetChanged();
            }
        };
    }

}
