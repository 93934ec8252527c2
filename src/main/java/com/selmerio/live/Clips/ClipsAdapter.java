/*
 * Binds a list of video clip entries to full-width rows, filling in the uploader, sound,
 * description, counts, badges, thumbnail, creation date and follow button from each entry and from
 * saved login preferences. Taps on thirteen of each row's views go to a single
 * OnClipActionListener, along with the row position and entry, and the listener tells the taps
 * apart by the view it receives. Hashtags in a description open a tag screen. That screen is
 * placed in one of two fragment containers, chosen by the source string given to the constructor.
 * The adapter also records the adapter position of the row most recently attached to the window.
 */
package com.selmerio.live.Clips;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.selmerio.live.R;
import com.squareup.picasso.Picasso;

import app.common.AppUtils;
import app.common.Constants;
import app.contest.VideoItem;
import app.tagged.TagMainFragment;

import hashtag.HashtagLinker;
import hashtag.HashtagLinker.HashtagLinkerBuilder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the caller's list itself rather than a copy, so getItemCount and binding always reflect
 * whatever is in that list at the time.
 */
public class ClipsAdapter extends RecyclerView.Adapter<ClipsAdapter.ClipViewHolder> {

    public Context context;
    private ArrayList<VideoItem> items;
    private OnClipActionListener clickListener;
    /**
     * Decides which fragment container openHashtag replaces: "home" (any case) uses the main menu
     * container, and any other value uses the watch-clip container.
     */
    String source;
    int lastAttachedPosition = 0;

    public ClipsAdapter(Context context, String source,ArrayList<VideoItem> items, OnClipActionListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
        this.source = source;
    }

    @NonNull
    @Override
    public ClipViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent drops the root layout params from the XML, so the next line
        // sets them again: -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_clips_layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new ClipViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ClipViewHolder holder, int position) {

        final VideoItem item = items.get(position);
        // Marks this holder so RecyclerView will not return it to the shared pool for reuse at
        // another position.
        holder.setIsRecyclable(false);
        // Every step below runs inside one try. An exception from any of them, such as a null
        // username, description or liked value, or a date that will not parse, ends binding at
        // that point and leaves the remaining views as they were.
        try {

            holder.bindClickListeners(position, item, clickListener);

            String temp_username = item.username;
            // Names of 16 or more characters keep their first 16 and gain "...". A 20-character
            // name shows as 19 characters, and a name of exactly 16 characters also gets the
            // suffix.
            if (temp_username.length() >= 16) {
                String temp = temp_username.substring(0,16)+"...";
                temp_username = temp;
            }
            holder.username.setText(temp_username);
            // The diamonds layout is only ever made visible here, when the value is present and
            // not "0" in any case. No branch hides it.
            if (item.acceptDiamonds!=null){
                if (!item.acceptDiamonds.equalsIgnoreCase("0")){
                    holder.diamondsLayout.setVisibility(View.VISIBLE);
                }
            }


            // A sound name counts as absent when it is null, empty or the literal text "null". In
            // that case the row shows "original sound - " followed by the uploader's first and
            // last names.
            if (item.soundName != null&&!item.soundName.equals("")&&!item.soundName.equals("null")) {
                holder.soundName.setText(item.soundName);
            } else {
                holder.soundName.setText("original sound - " + item.firstName + " " + item.lastName);
            }
            holder.soundName.startAnimation(AnimationUtils.loadAnimation(context, R.anim.from_right));
            // Selecting the TextView is what lets a marquee-ellipsized TextView start scrolling.
            holder.soundName.setSelected(true);
            String temp_video_description = item.description;

            Log.d("video_description", "onBindViewHolder: temp_video_description" + temp_video_description);
            // The button starts hidden. The posted check below decides whether to show it once the
            // text has been laid out.
            holder.seeMoreButton.setVisibility(View.GONE);
            if (item.description.equals("")) {
                holder.descView.setVisibility(View.GONE);
            }
            Log.d("video_description", "onBindViewHolder: " + item.description);
            Log.d("video_description", "onBindViewHolder: " + holder.descView.getVisibility());
            holder.descText.setText(temp_video_description);
            // Lets the description scroll inside its own bounds when the text is taller than the
            // view.
            holder.descText.setMovementMethod(new ScrollingMovementMethod());
            // Keeps the list from taking the touch so the description can scroll.
            holder.descText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });


            // Posting defers the check until after layout. getLineCount returns 0 before the text
            // has been laid out, so an immediate check would never show the button.
            holder.descText.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("getLineCount", "Parse_data: " + holder.descText.getLineCount());

                    // The button appears only when the wrapped description takes more than 2
                    // lines. With 2 or fewer it stays hidden and no click handler is set.
                    if (holder.descText.getLineCount() > 2) {
                        holder.seeMoreButton.setVisibility(View.VISIBLE);
                        holder.seeMoreButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The expanded flag belongs to the row, so each row toggles on
                                // its own. Expanding allows up to 10 lines and collapsing goes
                                // back to 2.
                                if (holder.expanded) {
                                    holder.descText.setMaxLines(10);
                                    holder.seeMoreButton.setText("SEE LESS");
                                    holder.seeMoreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                                    holder.expanded = false;
                                } else {
                                    holder.descText.setMaxLines(2);
                                    holder.seeMoreButton.setText("SEE MORE");
                                    holder.seeMoreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                                    holder.expanded = true;
                                }
                            }
                        });
                    }else{
                        holder.seeMoreButton.setVisibility(View.GONE);
                    }
                }
            });

            // Colors hashtags in the description black and sends the tapped hashtag to
            // openHashtag. It is attached after setText, so it works on the text already in the
            // view.
            HashtagLinkerBuilder.create(context.getResources().getColor(R.color.black), new HashtagLinker.OnHashtagClickListener() {
                @Override
                public void onHashtagClick(String hashtag) {
                    openHashtag(hashtag);
                }
            }).attachTo(holder.descText);
            // Both avatar and sound images are center-cropped to 100 by 100 pixels, with a
            // placeholder shown until loading finishes.
            Picasso.get().load(item.profilePic).centerCrop().placeholder(context.getResources().getDrawable(R.drawable.profile_image_placeholder)).resize(100, 100).into(holder.userPic);

            // This writes into the shared VideoItem, so the change persists for later binds. An
            // empty thumb is swapped for non-empty text because Picasso rejects an empty path
            // string with an IllegalArgumentException.
            if (item.soundName != null&&!item.soundName.equals("")&&!item.soundName.equals("null")) {
                if (item.soundThumb.equals("")) {
                    item.soundThumb = "Null";
                }
            } else {
                // Without a named sound the uploader's picture stands for the sound.
                item.soundThumb = item.profilePic;
            }
            Picasso.get().load(item.soundThumb).centerCrop().placeholder(context.getResources().getDrawable(R.drawable.ic_round_music)).resize(100, 100).into(holder.soundImage);
            // Only the exact value "1" counts as liked. Any other non-null value shows the outline
            // icon.
            if (item.liked.equals("1")) {
                holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like_fill));
            } else {
                holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like_clip));
            }
            // Comments are hidden only when the value equals "false" in any case. A null value or
            // any other text leaves the comment control visible.
            if (item.allowComments != null) {
                if (!item.allowComments.equalsIgnoreCase("false")) {
                    holder.commentLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.commentLayout.setVisibility(View.GONE);
                }
            } else {
                holder.commentLayout.setVisibility(View.VISIBLE);
            }

            holder.likeText.setText(AppUtils.formatCount(item.likeCount));
            holder.commentText.setText(AppUtils.formatCount(item.commentCount));

            // The badge shows only for "1" in any case. Null and every other value hide it, so
            // both branches set the visibility explicitly.
            if (item.verified != null) {
                if (item.verified.equalsIgnoreCase("1")) {
                    holder.verifiedBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.verifiedBadge.setVisibility(View.GONE);
                }
            } else {
                holder.verifiedBadge.setVisibility(View.GONE);
            }

            // Like the diamonds and trending views, this label is only ever switched on here,
            // never hidden.
            if (item.marked.equalsIgnoreCase("1")) {
                holder.markedLabel.setVisibility(View.VISIBLE);
            }

            // A separate try keeps a thumbnail failure from skipping the trending tag, date and
            // follow-button steps that follow.
            try {
                // The same URL is requested as both the thumbnail request and the main request.
                // Disk caching uses Glide's AUTOMATIC strategy, and a placeholder shows until the
                // image loads.
                Glide.with(context).load(item.thumbnail).thumbnail(Glide.with(context)
                        .load(item.thumbnail))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(context.getResources().getDrawable(R.drawable.image_placeholder))
                                .centerCrop()).into(holder.videoThumbnail);
            } catch (Exception e) {

            }

            // Only the exact lowercase tag "trending" shows the label.
            if (item.tag != null) {
                if (item.tag.equals("trending")) {
                    holder.tagText.setVisibility(View.VISIBLE);
                }
            }

            // Reformats the stored "yyyy-MM-dd HH:mm:ss" text as day, short month name and
            // four-digit year, keeping the time. A ParseException goes to the outer catch and
            // skips the follow-button steps below.
            if (item.created != null) {
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = inputFormat.parse(item.created);
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                String goal = outputFormat.format(date);
                holder.createdDate.setText(goal);
            }

            // Order matters here: the follow state sets visibility first, and the two checks after
            // it can only hide the button. It is therefore visible only for an unfollowed
            // uploader, a logged-in user and a clip that is not the user's own.
            if (!item.followStatus) {
                holder.followButton.setVisibility(View.VISIBLE);
            } else {
                holder.followButton.setVisibility(View.GONE);
            }
            if (!Constants.prefs.getBoolean("is_login",false)){
                holder.followButton.setVisibility(View.GONE);
            }
            // Compares the saved user id to the uploader id, ignoring case. When no id is saved,
            // the default value is used for the comparison.
            if (Constants.prefs.getString("u_id","").equalsIgnoreCase(item.fbId)){
                holder.followButton.setVisibility(View.GONE);
            }
        }catch (Exception r){

        }
    }

    /**
     * Opens the tag screen for one hashtag. The stored context must be an AppCompatActivity,
     * because the cast fails for any other context.
     */
    private void openHashtag(String hashtag) {
        Log.d("OpenHashtag", "OpenHashtag: " + hashtag);
        Fragment tagsFragment = new TagMainFragment();
        FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The four animations are used in order for enter, exit, pop-enter and pop-exit, so going
        // back plays the reverse transition.
        ft.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle bundle = new Bundle();
        bundle.putString("tag", hashtag);
        tagsFragment.setArguments(bundle);
        // Adding the transaction to the back stack lets Back return to the clip list instead of
        // leaving the container.
        ft.addToBackStack(null);
        // The source string picks the container to replace, so the tag screen appears inside the
        // screen the clips came from.
        if (source.equalsIgnoreCase("home")) {
            ft.replace(R.id.MainMenuFragment, tagsFragment).commit();
        } else {
            ft.replace(R.id.WatchClip_F, tagsFragment).commit();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Records the position of each row as it is attached. getAdapterPosition can return -1
     * (NO_POSITION) when the holder's position is not yet known.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull ClipViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        lastAttachedPosition = holder.getAdapterPosition();
        Log.d("onViewAttachedToWindow", "onViewAttachedToWindow: " + lastAttachedPosition);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ClipViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * The single callback for every tappable view in a row. The view argument tells the receiver
     * which control was tapped, and the position and item identify the row.
     */
    public interface OnClipActionListener {

        void onItemAction(int position, VideoItem item, View view);
    }


    /**
     * Looks up every view of a row once, when the row is created. binding later only sets values
     * and listeners on these references.
     */
    class ClipViewHolder extends RecyclerView.ViewHolder {

        ImageView moreLayout;
        PlayerView playerView;
        TextView username;
        ImageView userPic;
        TextView soundName;
        ImageView soundImage;
        ImageView verifiedBadge;
        TextView markedLabel;
        LinearLayout likeLayout;
        ImageView likeImage;
        TextView likeText;
        TextView createdDate;
        ImageView reportButton;
        TextView followButton;
        Button hireButton;
        LinearLayout descView;
        TextView seeMoreButton;
        TextView descText;
        LinearLayout commentLayout;
        ImageView commentImage;
        TextView commentText;
        LinearLayout soundImageLayout;
        LinearLayout diamondsLayout;
        LinearLayout sharedLayout;
        ImageView videoThumbnail;
        TextView tagText;
        /**
         * Starts true, and in that state the next tap expands the description. Each tap flips the
         * flag and the button's label and arrow to match.
         */
        boolean expanded = true;

        public ClipViewHolder(@NonNull View itemView) {
            super(itemView);

            moreLayout = (ImageView) itemView.findViewById(R.id.more_layout);
            playerView = (PlayerView) itemView.findViewById(R.id.playerview);
            username = (TextView) itemView.findViewById(R.id.username);
            userPic = (ImageView) itemView.findViewById(R.id.user_pic);
            soundName = (TextView) itemView.findViewById(R.id.sound_name);
            soundImage = (ImageView) itemView.findViewById(R.id.sound_image);
            verifiedBadge = (ImageView) itemView.findViewById(R.id.varified_btn);
            markedLabel = (TextView) itemView.findViewById(R.id.marked);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.like_layout);
            likeImage = (ImageView) itemView.findViewById(R.id.like_image);
            likeText = (TextView) itemView.findViewById(R.id.like_txt);
            createdDate = (TextView) itemView.findViewById(R.id.created_date);
            reportButton = (ImageView) itemView.findViewById(R.id.report);
            followButton = (TextView) itemView.findViewById(R.id.follow_unfollow_btn);
            hireButton = (Button) itemView.findViewById(R.id.hire_me);
            descView = (LinearLayout) itemView.findViewById(R.id.desc_view);
            seeMoreButton = (TextView) itemView.findViewById(R.id.more);
            descText = (TextView) itemView.findViewById(R.id.desc_txt);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.comment_layout);
            commentImage = (ImageView) itemView.findViewById(R.id.comment_image);
            commentText = (TextView) itemView.findViewById(R.id.comment_txt);
            soundImageLayout = (LinearLayout) itemView.findViewById(R.id.sound_image_layout);
            diamondsLayout = (LinearLayout) itemView.findViewById(R.id.diamonds_shower_layout);
            sharedLayout = (LinearLayout) itemView.findViewById(R.id.shared_layout);
            videoThumbnail = (ImageView) itemView.findViewById(R.id.video_thumbnail);
            tagText = (TextView) itemView.findViewById(R.id.tag);
        }

        /**
         * Each listener captures the position and item passed at bind time rather than reading the
         * holder's current position when tapped.
         */
        public void bindClickListeners(int position, VideoItem item, OnClipActionListener listener) {


            // Taps on the row background also reach the listener, with the row's root view as the
            // view argument.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemAction(position, item, view);
                }
            });

            videoThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemAction(position, item, view);
                }
            });

            userPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemAction(position, item, view);
                }
            });


            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemAction(position, item, view);
                }
            });


            username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemAction(position, item, view);
                }
            });

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemAction(position, item, view);
                }
            });

            hireButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemAction(position, item, view);
                }
            });

            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemAction(position, item, view);
                }
            });

            sharedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemAction(position, item, view);
                }
            });

            soundImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemAction(position, item, view);
                }
            });

            diamondsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemAction(position, item, view);
                }
            });

            reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemAction(position, item, view);
                }
            });

            // The follow button hides itself before the listener is called, so the row changes at
            // once, whatever the listener then does.
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    followButton.setVisibility(View.GONE);
                    listener.onItemAction(position, item, view);
                }
            });
        }
    }
}
