/*
 * Binds VideoItem entries to tiles showing a thumbnail and a formatted description. Tapping
 * anywhere on a tile calls OnItemClickListener.onItemClick with the position, the item and the
 * view. onBindViewHolder picks an animated or still image by position, and MyVideoViewHolder.bind
 * wires the tap.
 */
package wallet;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppUtils;
import app.contest.VideoItem;
import com.bumptech.glide.Glide;
import com.selmerio.live.R;

import java.util.ArrayList;

public class MyVideoAdapter extends RecyclerView.Adapter<MyVideoAdapter.MyVideoViewHolder> {
    private ArrayList<VideoItem> items;
    public Context context;

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, VideoItem item, View view);
    }

    public MyVideoAdapter(Context context, ArrayList<VideoItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }
    @Override
    public MyVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's root parameters are not applied; the next two
        // lines set match-parent width and wrap-content height instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myvideo_layout,null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new MyVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyVideoViewHolder holder, int position) {
        VideoItem item = items.get(position);


        // Marks the holder as not recyclable, so RecyclerView creates new holders instead of
        // reusing this one for another position.
        holder.setIsRecyclable(false);
        try {

            // Every fourth item plays its GIF preview
            if (position % 4 == 0) {
                ((com.bumptech.glide.RequestBuilder) Glide.with(context).asGif().load(item.gif).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).thumbnail(Glide.with(context).load(item.thumbnail)).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(context.getResources().getDrawable(R.drawable.image_placeholder)).centerCrop()).into(holder.thumbImage);
            } else {

                // Positions not divisible by 4 (for example 1, 2, 3 and 5) load only the still
                // thumbnail, which also serves as its own preview; the applied options set disk
                // strategy AUTOMATIC.
                Glide.with(context).load(item.thumbnail).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).skipMemoryCache(false).thumbnail(Glide.with(context).load(item.thumbnail)).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC).placeholder(context.getResources().getDrawable(R.drawable.image_placeholder)).centerCrop()).into(holder.thumbImage);
            }}catch (Exception e)
        {
            // A failed image request is only logged; the description and the tap listener below
            // still get set.
            Log.d("onBindViewHolder", "onBindViewHolder: "+e);
        }
        holder.titleText.setText(AppUtils.formatLabel(item.description));
        holder.bind(position,item,listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MyVideoViewHolder extends RecyclerView.ViewHolder{
        ImageView thumbImage;
        TextView titleText;
        public MyVideoViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.thumb_image);
            titleText = itemView.findViewById(R.id.view_txt);
        }

        /**
         * The listener goes on the whole item view, so a tap anywhere on the tile triggers it.
         */
        public void bind(int position,VideoItem content,OnItemClickListener listener) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position,content,v);
                }
            });
        }


}}
