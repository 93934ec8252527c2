/*
 * Binds a list of VideoItem entries to "list_video_small" rows and forwards row clicks to an
 * OnItemClickListener with the position, the item and the clicked view. Each row shows the
 * description, a relative "time ago" label from formatTimeAgo when a creation time exists, and a
 * thumbnail and avatar loaded with Glide. VideoViewHolder looks up the row's views once, and its
 * static getters hand them to onBindViewHolder.
 */
package app.contest;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selmerio.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    Context context;
    OnItemClickListener listener;
    ArrayList<VideoItem> videos;

    public VideoListAdapter(Context context, ArrayList<VideoItem> videos, OnItemClickListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.videos = videos;
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp, read in the default time zone, into a label based
     * on the time elapsed since now. Two or more days re-formats the date as "d MMM,yyyy". Exactly
     * one whole day gives "1 day ago". Otherwise it uses the largest non-zero unit: 90 minutes
     * elapsed gives days 0 and hours 1, so "1 hours ago", and 45 seconds gives "45 seconds ago".
     * Under one second, or a parse failure, returns the input unchanged.
     */
    public String formatTimeAgo(String timestamp) {
        SimpleDateFormat sdf = null;
        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


            Date past = sdf.parse(timestamp);
            Date now = new Date();

            // The four counts come from the same difference, each truncated to whole units.
            long seconds = TimeUnit.MILLISECONDS.toSeconds(now.getTime() - past.getTime());
            long minutes = TimeUnit.MILLISECONDS.toMinutes(now.getTime() - past.getTime());
            long hours = TimeUnit.MILLISECONDS.toHours(now.getTime() - past.getTime());
            long days = TimeUnit.MILLISECONDS.toDays(now.getTime() - past.getTime());

            if (days > 1) {
                String dtStart = timestamp;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
                java.util.Date date = format.parse(dtStart);
                SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM,yyyy");

                return dateFormat.format(date);

            } else if (days >= 1) {
                return days + " day ago";
            } else if (hours <= 23 && hours != 0) {
                return hours + " hours ago";
            } else if (minutes <= 59 && minutes != 0) {
                return minutes + " minutes ago";
            } else if (seconds <= 59 && seconds != 0) {
                return seconds + " seconds ago";
            }
        } catch (Exception j) {
            Log.d("timervalue", "in catch: " + j);
            j.printStackTrace();
        }


        return timestamp;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int pos) {
        // Marks this holder as not recyclable, so RecyclerView creates new rows instead of reusing
        // this one.
        holder.setIsRecyclable(false);

        final VideoItem item = this.videos.get(pos);
        VideoViewHolder.getTitle(holder).setVisibility(View.VISIBLE);
        VideoViewHolder.getTitle(holder).setText(this.videos.get(pos).description);


        // Rows without a creation time hide the time label.
        if (videos.get(pos).created != null) {

            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(formatTimeAgo(videos.get(pos).created));
            holder.timeView.setSelected(true);
        } else {

            holder.timeView.setVisibility(View.GONE);
        }
        Log.d("thumthumclip", "onBindViewHolder: " + videos.get(pos).thumbnail);
        Glide.with(this.context)
                .load(this.videos.get(pos).thumbnail).into(VideoViewHolder.getThumbnail(holder));
        Glide.with(this.context).load(this.videos.get(pos).profilePic)
                .into(VideoViewHolder.getAvatar(holder));
        // The listener captures the position and item as they were at bind time.
        VideoViewHolder.getContainer(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                VideoListAdapter.this.listener.onItemClick(pos, item, clickedView);
            }
        });
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_video_small, parent, false));
    }

    @Override
    public void onViewAttachedToWindow(VideoViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(VideoViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, VideoItem item, View view);
    }

    /**
     * Caches the row's views by id so that binding does not search the layout again.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private RelativeLayout containerView;
        private ImageView thumbnailView;
        private TextView titleView;
        TextView timeView;

        public VideoViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.tv_name_video_home2);
            this.avatarView = view.findViewById(R.id.dp_bottom_video);

            this.thumbnailView = view.findViewById(R.id.video_thumbnail);
            this.containerView = view.findViewById(R.id.rl_main_video);
            this.timeView = view.findViewById(R.id.time_txt);
        }

        static CircleImageView getAvatar(VideoViewHolder holder) {
            return holder.avatarView;
        }

        static RelativeLayout getContainer(VideoViewHolder holder) {
            return holder.containerView;
        }

        static TextView getTitle(VideoViewHolder holder) {
            return holder.titleView;
        }

        static ImageView getThumbnail(VideoViewHolder holder) {
            return holder.thumbnailView;
        }
    }
}
