/*
 * Binds VideoItem entries to explore tiles. Each tile shows a profile picture, a formatted
 * description, its own position number, and a thumbnail whose height and image type depend on the
 * position. A fixed list of positions gets a taller tile, a sixth of Constants.screenHeight, that
 * loads item.gif as an animated GIF with item.thumbnail as its quick preview. All other positions
 * get a ninth of the screen height and a still thumbnail. Taps on the thumbnail and on the profile
 * icon are wired in ExploreViewHolder.bind to the two OnItemActionListener callbacks.
 */
package wallet;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.Constants;
import app.common.AppUtils;
import app.contest.VideoItem;
import com.bumptech.glide.Glide;
import com.selmerio.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ExploreVideoAdapter extends RecyclerView.Adapter<ExploreVideoAdapter.ExploreViewHolder> {
    /**
     * Held by reference; the adapter reads it on every bind and on every item count.
     */
    private ArrayList<VideoItem> items;
    public Context context;
    private OnItemActionListener listener;

    /**
     * Both callbacks receive the position captured at bind time, the item and the tapped view.
     */
    public interface OnItemActionListener {
        void onThumbClick(int position, VideoItem item, View view);
        void onProfileClick(int position, VideoItem item, View view);
    }

    public ExploreVideoAdapter(Context context, ArrayList<VideoItem> items, OnItemActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ExploreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_explorevideo_layout, parent, false);
        return new ExploreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExploreViewHolder holder, int position) {
        VideoItem item = items.get(position);

        Log.d("item_thum123", "onBindViewHolder:valofI " + position);
        Log.d("item_thum123", "onBindViewHolder:valofThum " + item.thumbnail);
        Log.d("item_thum123", "onBindViewHolder:ValofGif " + item.gif);


        Log.d("onBindViewHolderexplore", "onBindViewHolder: " + item.profilePic);
        // Profile picture with disk cache ALL, a placeholder while loading, and a center crop into
        // the circular view.
        Glide.with(context).load(item.profilePic).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(context.getResources().getDrawable(R.drawable.profile_image_placeholder)).centerCrop()).into(holder.profileIcon);

        holder.titleText.setText(AppUtils.formatLabel(item.description));

        // These positions are shown as taller animated tiles
        if (position == 1 || position == 5 || position == 9 || position == 10 || position == 12 || position == 13 || position == 16 || position == 20 || position == 24 || position == 25 || position == 27
                || position == 28|| position == 31 || position == 35 || position == 39 || position == 40 || position == 42 || position == 43|| position == 46 || position == 50
                || position == 54 || position == 55 || position == 57 || position == 58|| position == 61|| position == 65 || position == 69 || position == 70 || position == 72 || position == 73|| position == 76 || position == 80 || position == 84 || position == 85 || position == 87
                || position == 88|| position == 91 || position == 95 || position == 99 || position == 100  || position == 102 || position == 103) {


            // Taller tile, matching the parent's width. With screenHeight 1920 the height is
            // 1920/6 = 320 px. Any position not in the list, including every position above 103,
            // takes the shorter branch.
            holder.thumbImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Constants.screenHeight/6));
            // The still thumbnail is shown as a quick preview until the GIF loads. An exception
            // while building the request is logged, and the tile keeps its current image.
            try {
                ((com.bumptech.glide.RequestBuilder) Glide.with(context).asGif().load(item.gif).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).thumbnail(Glide.with(context).load(item.thumbnail)).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(context.getResources().getDrawable(R.drawable.image_placeholder)).centerCrop()).into(holder.thumbImage);

            } catch (Exception e) {
                Log.d("onBindViewHolderexplore", "onBindViewHolder: " + e);
            }
        } else {

            // Shorter tile. Integer division gives 1920/9 = 213 px for a 1920 screen height.
            holder.thumbImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Constants.screenHeight/9));

            try {
                // The same thumbnail URL is used for both the main request and its preview
                // request.
                Glide.with(context).load(item.thumbnail).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).thumbnail(Glide.with(context).load(item.thumbnail)).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(context.getResources().getDrawable(R.drawable.image_placeholder)).centerCrop()).into(holder.thumbImage);
            } catch (Exception e) {
                Log.d("onBindViewHolderexplore", "onBindViewHolder: " + e);
            }
        }
        // Shows the adapter position as text, for example "0" on the first tile, not a value from
        // the item.
        holder.viewCountText.setText("" + position);
        // Listeners are set again on every bind, so a recycled holder reports its current item and
        // not the one it showed before.
        holder.bind(position, item, listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the four views once per inflated tile, so binds do not search the view tree again.
     */
    public class ExploreViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;
        TextView titleText,viewCountText;
        CircleImageView profileIcon;
        public ExploreViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.thumb_image);
            titleText = itemView.findViewById(R.id.title_txt);
            profileIcon = itemView.findViewById(R.id.profileicon);
            viewCountText = itemView.findViewById(R.id.view_txt);
        }

        /**
         * The position and item are captured in the listeners here, so a tap reports the values
         * from the most recent bind.
         */
        public void bind(int position, VideoItem content, OnItemActionListener listener) {
            thumbImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onThumbClick(position, content, v);
                }
            });

            profileIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onProfileClick(position, content, v);
                }
            });
        }
    }
}
