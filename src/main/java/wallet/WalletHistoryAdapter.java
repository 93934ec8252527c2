/*
 * Feeds a RecyclerView with wallet history rows, each showing a description, a date, a category
 * icon and a signed, colored diamond amount taken from a WalletHistoryItem. onCreateViewHolder
 * inflates the row layout and caches its four views in a HistoryViewHolder. onBindViewHolder fills
 * those views for one position and wires taps to the ItemClickListener given at construction,
 * which receives the position, the item and the tapped view.
 */
package wallet;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;

import java.util.ArrayList;

public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.HistoryViewHolder> {
    /**
     * Runs on every row tap and must be non-null, since the click handlers call it without a
     * check.
     */
    private ItemClickListener listener;
    private ArrayList<WalletHistoryItem> items;
    public Context context;

    public interface ItemClickListener {
        void accept(int pos, WalletHistoryItem menuItem, View view);
    }

    /**
     * Keeps the caller's list without copying it, so getItemCount and binding read its current
     * contents.
     */
    public WalletHistoryAdapter(Context context, ArrayList<WalletHistoryItem> dataList, ItemClickListener listener) {
        this.context = context;
        items = dataList;
        this.listener = listener;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the root's XML layout params, so the next line sets
        // them explicitly.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wallet_history_layout, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
        // content.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        WalletHistoryItem item = items.get(position);

        Log.d("creditcredit","onBindViewHolder:description " + item.description);
        holder.messageText.setText(item.description);

        Log.d("creditcredit","onBindViewHolder: "+item.diamond);

        // No converted diamonds shows the earned ones in green, none earned shows the converted in red
        if(item.convertedDiamond.equalsIgnoreCase("0")){
            holder.amountText.setTextColor(Color.parseColor("#10b754"));
            holder.amountText.setText(""+item.diamond);
        }else{
            // diamond must be non-null here as well.
            if(item.diamond.equalsIgnoreCase("0")) {
                holder.amountText.setTextColor(Color.parseColor("#d42c17"));
                holder.amountText.setText("-" + item.convertedDiamond);
            } else {
                // Reached when neither amount equals "0", for example diamond "5" with
                // convertedDiamond "3".
                holder.amountText.setText("");
            }
        }
        Log.d("itemcategory","onBindViewHolder: "+item.category);

        // Matching ignores case, so "video" also picks the video icon; any other category,
        // including an empty one, gets the share icon, and a null category throws.
        if(item.category.equalsIgnoreCase("Video")){
                holder.userPicView.setImageDrawable(context.getResources().getDrawable(R.drawable.wallethistory_video));
            } else if(item.category.equalsIgnoreCase("ConvertToINR")) {
                holder.userPicView.setImageDrawable(context.getResources().getDrawable(R.drawable.wallethicstory_withdrawal));
            } else if(item.category.equalsIgnoreCase("Reward")){
                holder.userPicView.setImageDrawable(context.getResources().getDrawable(R.drawable.wallethistory_reward));
            }else {
                holder.userPicView.setImageDrawable(context.getResources().getDrawable(R.drawable.walethistory_share));
            }

        holder.dateText.setText(item.date);
        // bind and the listener below both set the row's click handler; a View keeps only the last
        // one set, and both report the position and item from this call.
        holder.bind(position, item, listener);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.accept(position, item, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder{
        TextView dateText;
        ImageView userPicView;
        TextView messageText;
        TextView amountText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            dateText=itemView.findViewById(R.id.date);
            userPicView=itemView.findViewById(R.id.user_pic);
            messageText=itemView.findViewById(R.id.message);
            amountText=itemView.findViewById(R.id.amount);
        }
        /**
         * Captures position and item at bind time, so a tap reports those values until the row is
         * bound again.
         */
        public void bind(final int position, final WalletHistoryItem item, final ItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.accept(position,item, view);
                }
            });
        }
    }
}
