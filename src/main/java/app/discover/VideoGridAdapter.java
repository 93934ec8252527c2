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

/**
 * Grid of video thumbnails. The item count follows the given list, which is kept by reference.
 */
public class VideoGridAdapter extends RecyclerView.g_2<VideoGridAdapter.VideoViewHolder> {

    private ArrayList<VideoItem> videos;
    Activity activity;
    private Context context;

    public VideoGridAdapter(Context context, ArrayList<VideoItem> videos, Activity activity) {
        this.context = context;
        this.videos = videos;
        this.activity = activity;
    }

    /**
     * Starts the player through the stored activity. position must index the same list that is
     * passed in.
     */
    private void openVideo(int position, ArrayList<VideoItem> list) {
        Intent intent = new Intent(context, WatchVideos_F.class);
        intent.putExtra("arraylist", list);
        intent.putExtra("position", position);
        intent.putExtra("type", "0");
        activity.startActivity(intent);
    }

    @Override
    public VideoViewHolder v(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.selmerio.live.R.layout.item_gridlayout, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void t(@NonNull VideoViewHolder holder, int position) {
        VideoItem vi = videos.get(position);
        com.bumptech.glide.b_2.u(context).n()
                .L0(vi.gif)
                .i0(true)
                .V0(com.bumptech.glide.b_2.u(context).u(vi.thumbnail))
                .a(y3.g_2.s0(j3.j_2.b)
                        .Z(context.getResources().getDrawable(com.selmerio.live.R.drawable.image_placeholder)).c())
                .F0(holder.thumbnail);
        // The click uses the position captured at bind time together with the whole list, so the
        // player opens at the tapped item.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVideo(position, videos);
            }
        });
    }


    @Override
    public int f() {
        return videos.size();
    }

    public class VideoViewHolder extends RecyclerView.e0_2 {

        ImageView thumbnail;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(com.selmerio.live.R.id.video_thumbnail);
        }

    }
}
