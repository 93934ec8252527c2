/*
 * Lists diamond packages with their diamond count and rupee price. Tapping a row passes the
 * position, price and diamonds to OnPurchaseClickListener. The adapter keeps the list it is given,
 * without filtering or sorting.
 */
package wallet;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import models.PackagesResponse;
import com.selmerio.live.R;

import java.util.List;

public class PurchaseCoinAdapter extends RecyclerView.Adapter<PurchaseCoinAdapter.PurchaseViewHolder> {
        private List<PackagesResponse.PackageItem> items;
        private Context context;
        private OnPurchaseClickListener listener;

        public interface OnPurchaseClickListener {
            /**
             * Price and diamonds arrive as the raw strings from PackageItem; parsing them is up to
             * the receiver.
             */
            void onItemClick(int position, String price, String diamonds);
        }

        public PurchaseCoinAdapter(Context context, List<PackagesResponse.PackageItem> items,OnPurchaseClickListener listener) {
            Log.d("purchase", "PurchaseCoinAdapter: ");
            this.context = context;
            this.items = items;
            this.listener = listener;
        }

    @Override
    public PurchaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_purchasecoins,parent,false);
        return new PurchaseCoinAdapter.PurchaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PurchaseViewHolder holder, int position) {
         // With diamonds "100" and price "99", the row shows "100" over "Diamonds" on two lines
         // and "₹99".
         holder.diamondsText.setText(items.get(position).getDiamonds()+"\nDiamonds");
         holder.priceText.setText("₹"+items.get(position).getPrice());

        // A new listener is set on every bind, capturing that bind's position and reading the
        // item's strings when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("itemViewclick", "onClick:1 ");
                listener.onItemClick(position,items.get(position).getPrice(),items.get(position).getDiamonds());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the held list, so an empty list shows no rows.
        return items.size();
    }

    public class PurchaseViewHolder extends RecyclerView.ViewHolder{
        TextView priceText,diamondsText;
        public PurchaseViewHolder(View itemView) {
            super(itemView);

            priceText = itemView.findViewById(R.id.tv_price);
            diamondsText = itemView.findViewById(R.id.tv_dimonds);

        }
    }
}
