/*
 * Shows subscription plans as cards in a RecyclerView, with one row for each plan in the list
 * given at construction. Each bound row shows the plan's name, a rupee price with a trailing
 * slash, a description and a day count, and picks a card theme from the plan name. A tap on a row
 * sends that row's position, price and name to the listener passed to the constructor. Item count,
 * binding and clicks all index the same stored list by adapter position.
 */
package wallet;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;

import java.util.List;

import model.SubscriptionPlans;

public class PurchaseCoinAdapter2 extends RecyclerView.Adapter<PurchaseCoinAdapter2.PackageViewHolder> {

    /**
     * Backing list for the rows; getItemCount, onBindViewHolder and the click handler all read it
     * by position, so it must not be null.
     */
    private List<SubscriptionPlans.SubscriptionPlan> packages;
    private Context context;
    /**
     * Callback for row taps; it is called with no null check, so a non-null listener is required.
     */
    private OnPackageClickListener listener;

    public interface OnPackageClickListener {
        /**
         * Receives the tapped adapter position plus the price and name strings from that plan's
         * getters.
         */
        void onPackageSelected(int position,String price,String packageName);
    }

    public PurchaseCoinAdapter2(Context context, List<SubscriptionPlans.SubscriptionPlan> packages, OnPackageClickListener listener) {
        Log.d("purchase", "PurchaseCoinAdapter: ");
        this.context = context;
        this.packages = packages;
        this.listener = listener;
    }


    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_subscription_package, parent, false);
        return new PackageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PackageViewHolder holder, int position) {
        holder.packageName.setText(packages.get(position).getName());
        // Builds the price label from the plan's price, for example a price of "499" shows as
        // "₹499/".
        holder.price.setText("₹" + packages.get(position).getPrice() + "/");
        holder.description.setText(packages.get(position).getDescription());
        // For example, 30 days shows as "30 Days".
        holder.days.setText(packages.get(position).getDays() + " Days");

        // Card theme depends on the package tier
        if(packages.get(position).getName().equals("BRONZE")){
            holder.mainLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.card_theme_bronze_bg));
            holder.nameLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.card_theme_bronze));
        }
        else if(packages.get(position).getName().equals("SILVER")){
            holder.mainLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.card_theme_silver_bg));
            holder.nameLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.card_theme_silver));
        }
        else if(packages.get(position).getName().equals("GOLD")){
            holder.mainLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.card_theme_golde_bg));
            holder.nameLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.card_theme_golde));
        }
        else {
            holder.mainLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.card_theme_platinum_bg));
            holder.nameLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.card_theme_platinum));
        }

    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    /**
     * Inner rather than static so that its click listener can reach the adapter's packages list
     * and listener.
     */
    public class PackageViewHolder extends RecyclerView.ViewHolder {
        TextView days,price,packageName, description;
        RelativeLayout mainLayout,nameLayout;
        public PackageViewHolder(View itemView) {
            super(itemView);
            days = itemView.findViewById(R.id.days);
            price = itemView.findViewById(R.id.price);
            packageName = itemView.findViewById(R.id.packagename);
            description = itemView.findViewById(R.id.pdes);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            nameLayout = itemView.findViewById(R.id.pname4);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the holder is built,
                    // because one holder is rebound to different rows as the list scrolls.
                    listener.onPackageSelected(getAdapterPosition(),packages.get(getAdapterPosition()).getPrice(),packages.get(getAdapterPosition()).getName());
                }
            });
        }
    }
}
