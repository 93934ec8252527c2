/*
 * Shows share targets in a list as rows of icon and label, and reports taps back through
 * OnAppClickListener. The given list is used as it stands. Its last entry is always drawn with the
 * app's own logo and a fixed name instead of package data, so a placeholder entry can sit there.
 * Each row's click handler is set again on every bind and passes the position, the entry and the
 * tapped view to the listener.
 */
package app.share;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;

import java.util.List;

public class AppShareAdapter extends RecyclerView.Adapter<AppShareAdapter.AppViewHolder> {

    /**
     * Read on every bind; its size decides which position is treated as the in-app target.
     */
    private List<ResolveInfo> apps;
    private AppShareAdapter.OnAppClickListener listener;
    public Context context;
    public AppShareAdapter(Context context,List<ResolveInfo> apps, AppShareAdapter.OnAppClickListener listener) {
        this.context=context;
        this.apps = apps;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        ResolveInfo item = apps.get(position);
        // Keeps this holder out of the recycle pool, so a row's view is not rebound to another
        // position while scrolling.
        holder.setIsRecyclable(false);
        try {
                // The click handler is attached before the icon and label are filled, so a row
                // stays tappable even if loading its icon fails.
                holder.bind(position, item, listener);
            // the last entry is the in-app share target
            if (position == apps.size() - 1) {
                holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.selmerio_logo_simple));
                holder.label.setText("ZORBIX");
            } else {
                // Real entries take their icon and label from the package manager. The placeholder
                // never reaches this branch because it is always the last entry.
                holder.icon.setImageDrawable(item.loadIcon(context.getPackageManager()));
                holder.label.setText(item.loadLabel(context.getPackageManager()));
            }

            Log.d("onBindViewHoldershare", "onBindViewHolder:img " + apps.size());
            Log.d("onBindViewHoldershare", "onBindViewHolder:lebel " + position);
        } catch (Exception e) {

        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the RecyclerView does not apply the root's layout_*
        // attributes from the item layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videosharingapps_layout_new, null);
        return new AppViewHolder(view);
    }
    @Override
    public int getItemCount() {
        return apps.size();
    }
    class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.image);
            label = (TextView) itemView.findViewById(R.id.name);
        }

        /**
         * The listener gets the position and entry captured at bind time, together with the view
         * that was tapped.
         */
        public void bind(final int position, final ResolveInfo item, final AppShareAdapter.OnAppClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, item, v);
                }
            });
        }
    }

    public interface OnAppClickListener {
        void onItemClick(int position, ResolveInfo item, View view);
    }

}
