/*
 * Shows a list of videos as a grid of animated thumbnails. Each cell loads the video's GIF through
 * Glide, with the still thumbnail as a preview, and skips both memory and disk caching. A tap
 * opens the player activity on the whole list at that cell's position.
 */
package app.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.WatchVideos.WatchVideos_F;

import app.contest.VideoItem;

import java.util.ArrayList;

public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.VideoViewHolder> {

    /**
     * Held by reference, so the caller's changes show after a notify.
     */
    private ArrayList<VideoItem> videos;
    Activity activity;
    private Context context;

    public VideoGridAdapter(Context context, ArrayList<VideoItem> videos, Activity activity) {
        this.context = context;
        this.videos = videos;
        this.activity = activity;
    }

    /**
     * Uses the stored activity to start the player, passing the list, the position and type "0" as
     * extras.
     */
    private void openVideo(int position, ArrayList<VideoItem> list) {
        Intent intent = new Intent(context, WatchVideos_F.class);
        intent.putExtra("arraylist", list);
        intent.putExtra("position", position);
        intent.putExtra("type", "0");
        activity.startActivity(intent);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.selmerio.live.R.layout.item_gridlayout, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        // With caching off, rebinding a cell fetches the GIF again; the placeholder shows until
        // the thumbnail or GIF arrives.
        VideoItem vi = videos.get(position);
        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).asGif()
                .load(vi.gif)
                .skipMemoryCache(true)
                ).thumbnail(com.bumptech.glide.Glide.with(context).load(vi.thumbnail))
                .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                        .placeholder(context.getResources().getDrawable(com.selmerio.live.R.drawable.image_placeholder)).centerCrop())
                .into(holder.thumbnail);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position bound here and passes the whole list, so the player can move
                // through the other videos.
                openVideo(position, videos);
            }
        });
    }


    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            // The only view each cell binds, used for both the picture and the tap.
            thumbnail = itemView.findViewById(com.selmerio.live.R.id.video_thumbnail);
        }

    }
}
