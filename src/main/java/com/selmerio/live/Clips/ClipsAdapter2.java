/*
 * Binds a list of VideoItem records to rows of a RecyclerView and forwards every tap in a row to a
 * single OnClipActionListener. onCreateViewHolder inflates the row, and the ViewHolder looks up
 * its child views once. onBindViewHolder then fills in the user, sound, description, counts,
 * thumbnail, date and follow state, and calls bindClickListeners to attach the tap handlers. A
 * hashtag tapped in a description opens a TagMainFragment inside the host activity, in a container
 * chosen from sourceScreen. The list is kept by reference, so getItemCount and binding both read
 * the caller's live list.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.selmerio.live.R;
import com.squareup.picasso.Picasso;

import app.common.AppUtils;
import app.common.Constants;

import app.tagged.TagMainFragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.contest.VideoItem;

import com.bumptech.glide.request.RequestOptions;

import hashtag.HashtagLinker;

public class ClipsAdapter2 extends RecyclerView.Adapter<ClipsAdapter2.ViewHolder> {

    /**
     * showHashtagFragment casts this to AppCompatActivity, so hashtag taps only work when the
     * adapter is built with an activity context. The same context is used for resources,
     * animations and Glide loads.
     */
    public Context context;
    /**
     * A value of "home", in any case, sends hashtag fragments to the MainMenuFragment container.
     * Any other value sends them to WatchClip_F. A null value throws when a hashtag is tapped.
     */
    String sourceScreen;

    /**
     * Row positions index straight into this list, which is not copied, so changes the caller
     * makes to it show up in getItemCount.
     */
    private ArrayList<VideoItem> clips;
    private OnClipActionListener listener;

    public ClipsAdapter2(Context context, String sourceScreen, ArrayList<VideoItem> clips, OnClipActionListener onClipActionListener) {
        this.context = context;
        this.clips = clips;
        this.listener = onClipActionListener;
        this.sourceScreen = sourceScreen;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params of the XML root. The next line sets
        // full width and wrap-content height explicitly so each row spans the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_images_layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    /**
     * Holds the adapter position of the holder attached most recently. getAdapterPosition gives
     * RecyclerView.NO_POSITION (-1) when the position is not known at attach time.
     */
    int lastAttachedPosition = 0;

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {

        super.onViewAttachedToWindow(holder);
        lastAttachedPosition = holder.getAdapterPosition();
        Log.d("onViewAttachedToWindow", "onViewAttachedToWindow: " + lastAttachedPosition);

    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This lookup sits outside the try, so a position past the end of clips throws to
        // RecyclerView instead of being swallowed.
        final VideoItem video_item = clips.get(position);


        // A holder marked this way is not reused for another position. Several views below are
        // only ever switched one way (diamonds, marked and tag shown; description hidden), so each
        // row starts from the layout defaults for those views.
        holder.setIsRecyclable(false);
        // Any exception from here on, such as a null username, description, liked or marked field
        // or an unparsable date, lands in the empty catch at the end. Every step after the failing
        // one is then skipped for that row.
        try {
            // Each handler captures this position and item at bind time, so a tap reports the
            // values the row was bound with.
            holder.bindClickListeners(position, video_item, listener);


            String USER_NAME = video_item.username;
            String small_user_name = "";
            // A name of 16 or more characters shows its first 16 characters plus "...". For
            // example, a 20-character name becomes 16 characters and "...", and a name of exactly
            // 16 characters still gets "..." added.
            if (USER_NAME.length() >= 16) {
                small_user_name = USER_NAME.substring(0, 16) + "...";
                holder.usernameText.setText(small_user_name);
            } else {
                holder.usernameText.setText(USER_NAME);

            }

            // The diamonds layout is made visible only when acceptDiamonds is non-null and not
            // "0". Otherwise it keeps the visibility set in the layout.
            String temp_diamond = video_item.acceptDiamonds;
            if (temp_diamond != null) {
                if (!temp_diamond.equalsIgnoreCase("0")) {
                    holder.diamondsLayout.setVisibility(View.VISIBLE);
                }
            }


            // A sound name counts as missing when it is null, empty or the literal text "null". In
            // that case the row shows "original sound - " followed by the first and last name.
            if (video_item.soundName != null && !video_item.soundName.equals("") && !video_item.soundName.equals("null")) {
                holder.soundNameText.setText(video_item.soundName);
            } else {
                String temp_sound = "original sound - " + video_item.firstName + " " + video_item.lastName;
                holder.soundNameText.setText(temp_sound);

            }


            // The slide-in animation restarts on every bind. Selecting the TextView is what lets
            // marquee scrolling run, if the layout ellipsizes it that way.
            holder.soundNameText.startAnimation(AnimationUtils.loadAnimation(context, R.anim.from_right));

            holder.soundNameText.setSelected(true);


            String temp_video_description = video_item.description;
            Log.d("video_description", "onBindViewHolder: temp_video_description" + temp_video_description);

            // "See more" starts hidden. The posted runnable below shows it only once the text has
            // been laid out and found to be long enough.
            holder.moreTextView.setVisibility(View.GONE);

            // Only an empty description hides the block. A null description throws here and ends
            // the bind through the outer catch.
            if (video_item.description.equals("")) {

                holder.descLayout.setVisibility(View.GONE);

            }
            Log.d("video_description", "onBindViewHolder: " + video_item.description);

            Log.d("video_description", "onBindViewHolder: " + holder.descLayout.getVisibility());


            holder.descText.setText(temp_video_description);
            // Lets the description scroll inside its own bounds instead of growing the row.
            holder.descText.setMovementMethod(new ScrollingMovementMethod());

            holder.descText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Stops the parent from taking over a drag that starts on the description, so
                    // the text scrolls instead of the list. Returning false lets the TextView
                    // still handle the event itself, including scrolling and hashtag taps.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });


            // The check is posted so it runs after layout. Before a TextView has a layout,
            // getLineCount returns 0, and the toggle would never appear.
            holder.descText.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("getLineCount", "Parse_data: " + holder.descText.getLineCount());

                    // For example, a description that lays out to 3 lines shows the toggle. The
                    // first tap goes to the expanded branch because expanded starts true, and the
                    // next tap collapses it again.
                    if (holder.descText.getLineCount() > 2) {
                        holder.moreTextView.setVisibility(View.VISIBLE);
                        holder.moreTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // expanded is kept per holder, so toggling one row does not change
                                // what the next tap does in any other row.
                                if (holder.expanded) {
                                    // Show up to ten lines
                                    holder.descText.setMaxLines(10);
                                    holder.moreTextView.setText("SEE LESS");

                                    holder.moreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);

                                    // After this, the next tap on the same row takes the collapse
                                    // branch.
                                    holder.expanded = false;
                                } else {
                                    // Collapse back to two lines
                                    holder.descText.setMaxLines(2);
                                    holder.moreTextView.setText("SEE MORE");

                                    holder.moreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);

                                    holder.expanded = true;
                                }
                            }
                        });
                    } else {
                        holder.moreTextView.setVisibility(View.GONE);
                    }
                }
            });


            // Hashtags in the description are drawn in black, and tapping one passes its text
            // unchanged to showHashtagFragment as the "tag" argument.
            HashtagLinker.HashtagLinkerBuilder.create(context.getResources().getColor(R.color.black), new HashtagLinker.OnHashtagClickListener() {
                @Override
                public void onHashtagClick(String s) {

                    showHashtagFragment(s);

                }
            }).attachTo(holder.descText);


            // Picasso's centerCrop needs a target size, which resize(100, 100) provides. The
            // placeholder shows until the profile picture arrives.
            Picasso.get().load(video_item.profilePic)
                    .centerCrop()
                    .placeholder(context.getResources().getDrawable(R.drawable.profile_image_placeholder))
                    .resize(100, 100)
                    .into((holder.userPic));


            // These assignments change the VideoItem in the shared list, so they still apply the
            // next time the row is bound. With no sound name, the profile picture stands in as the
            // sound image.
            if (video_item.soundName != null && !video_item.soundName.equals("") && !video_item.soundName.equals("null")) {
                if (video_item.soundThumb.equals("")) {
                    // Picasso throws on an empty path, which here would skip the rest of the bind.
                    // Swapping in a non-empty value lets the load go ahead and the music
                    // placeholder be used.
                    video_item.soundThumb = "Null";
                }
            } else {

                video_item.soundThumb = video_item.profilePic;

            }

            Picasso.get().load(video_item.soundThumb)
                    .centerCrop()
                    .placeholder(context.getResources().getDrawable(R.drawable.ic_round_music))
                    .resize(100, 100)
                    .into((holder.soundImage));


            // Only the exact value "1" shows the filled like icon. Any other value shows the
            // outline icon.
            if (video_item.liked.equals("1")) {
                holder.likeImage.setImageDrawable((context.getResources().getDrawable(R.drawable.ic_like_fill)));

            } else {
                holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like_clip));

            }

            String comment_status = video_item.allowComments;
            // Comments are hidden only when allowComments is "false" in any case. A null or any
            // other value keeps the comment layout visible.
            if (comment_status != null && comment_status.equalsIgnoreCase("false")) {
                holder.commentLayout.setVisibility(View.GONE);

            } else {
                holder.commentLayout.setVisibility(View.VISIBLE);

            }

            holder.likeText.setText(AppUtils.formatCount(video_item.likeCount));
            holder.commentText.setText(AppUtils.formatCount(video_item.commentCount));


            String temp_varified = video_item.verified;
            // The badge is shown only for "1" in any case and is hidden for null or any other
            // value.
            if (temp_varified != null && temp_varified.equalsIgnoreCase("1")) {
                holder.verifiedBadge.setVisibility(View.VISIBLE);
            } else {
                holder.verifiedBadge.setVisibility(View.GONE);
            }


            // The marked label is switched on here but never hidden, so a row relies on the layout
            // default when the value is not "1".
            if (video_item.marked.equalsIgnoreCase("1")) {
                holder.markedText.setVisibility(View.VISIBLE);
            }


            // This inner try keeps a failed thumbnail request from skipping the tag, date and
            // follow steps that follow.
            try {


                // The thumbnail request loads the same URL as a quick preview. AUTOMATIC lets
                // Glide choose what to cache on disk, and the image placeholder shows until a
                // result arrives.
                Glide.with(context)
                        .load(video_item.thumbnail)
                        .thumbnail(Glide.with(context)
                                .load(video_item.thumbnail))
                        .apply((RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).placeholder(context.getResources().getDrawable(R.drawable.image_placeholder)))
                                .centerCrop()
                        )

                        .into(holder.videoThumbnail);


                Log.d("thumthum", "onBindViewHolder: " + video_item.thumbnail);


                Log.d("catchcatry", "onBindViewHolder: ");
            } catch (Exception e) {

                Log.d("catchca", "onBindViewHolder: " + e.toString());

            }

            String USER_tag = video_item.tag;
            // The tag label is shown only for the exact, case-sensitive value "trending".
            if (USER_tag != null && USER_tag.equals("trending")) {

                holder.tagText.setVisibility(View.VISIBLE);
            }

            if (video_item.created != null) {
                // Both formats use the default locale and time zone, so only the layout changes:
                // the month becomes its short name in the form day-month-year. A ParseException
                // goes to the outer catch and skips the follow-button steps below.
                Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(video_item.created);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                String dateString = sdf.format(d);

                holder.createdDateText.setText(dateString);
            }


            // The follow button is set from followStatus first. The two checks after it can only
            // hide it, so their order on top of this one decides the final state.
            if (!video_item.followStatus) {
                holder.followButton.setVisibility(View.VISIBLE);
            } else {
                holder.followButton.setVisibility(View.GONE);
            }


            // Signed-out users never see the follow button.
            if (!Constants.prefs.getBoolean("is_login", false)) {
                holder.followButton.setVisibility(View.GONE);
            }

            // The button is also hidden when the clip's fbId matches the stored u_id, ignoring
            // case.
            if (Constants.prefs.getString("u_id", "").equalsIgnoreCase(video_item.fbId)) {
                holder.followButton.setVisibility(View.GONE);
            }

        } catch (Exception e) {

        }

    }

    /**
     * Builds a TagMainFragment with the tapped text under the "tag" key and swaps it into the
     * container. The back-stack entry lets Back return to the feed, using the pop animations given
     * as the third and fourth arguments.
     */
    private void showHashtagFragment(String s) {
        Log.d("OpenHashtag", "OpenHashtag: " + s);
        Fragment f = new TagMainFragment();

        FragmentTransaction tran = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
        tran.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle b = new Bundle();
        b.putString("tag", s);
        f.setArguments(b);
        tran.addToBackStack(null);
        // The container id comes from sourceScreen, so it must match a container present in the
        // host activity's layout.
        tran.replace(sourceScreen.equalsIgnoreCase("home") ? R.id.MainMenuFragment : R.id.WatchClip_F, f).commit();
    }

    @Override
    public int getItemCount() {
        return clips.size();
    }

    /**
     * Looks up every child view once per holder. Binding only reads these fields and does not
     * search the row again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView moreButton, userPic, soundImage, verifiedBadge, likeImage, commentImage, videoThumbnail, reportButton;
        TextView usernameText, soundNameText, markedText, likeText, createdDateText, commentText, moreTextView, descText, followButton, tagText;
        LinearLayout likeLayout, commentLayout, soundImageLayout, diamondsLayout, sharedLayout, descLayout;
        PlayerView playerView;
        Button hireButton;
        /**
         * True means the next tap on the toggle expands the text. Each new holder starts with that
         * value.
         */
        boolean expanded = true;

        public ViewHolder(View itemView) {
            super(itemView);

            moreButton = itemView.findViewById(R.id.more_layout);
            playerView = itemView.findViewById(R.id.playerview);
            usernameText = itemView.findViewById(R.id.username);
            userPic = itemView.findViewById(R.id.user_pic);
            soundNameText = itemView.findViewById(R.id.sound_name);
            soundImage = itemView.findViewById(R.id.sound_image);
            verifiedBadge = itemView.findViewById(R.id.varified_btn);
            markedText = itemView.findViewById(R.id.marked);
            likeLayout = itemView.findViewById(R.id.like_layout);
            likeImage = itemView.findViewById(R.id.like_image);
            likeText = itemView.findViewById(R.id.like_txt);
            createdDateText = itemView.findViewById(R.id.created_date);
            reportButton = itemView.findViewById(R.id.report);
            followButton = itemView.findViewById(R.id.follow_unfollow_btn);
            hireButton = itemView.findViewById(R.id.hire_me);
            descLayout = itemView.findViewById(R.id.desc_view);
            moreTextView = itemView.findViewById(R.id.more);
            descText = itemView.findViewById(R.id.desc_txt);
            commentLayout = itemView.findViewById(R.id.comment_layout);
            commentImage = itemView.findViewById(R.id.comment_image);
            commentText = itemView.findViewById(R.id.comment_txt);
            soundImageLayout = itemView.findViewById(R.id.sound_image_layout);
            diamondsLayout = itemView.findViewById(R.id.diamonds_shower_layout);
            sharedLayout = itemView.findViewById(R.id.shared_layout);
            videoThumbnail = itemView.findViewById(R.id.video_thumbnail);
            tagText = itemView.findViewById(R.id.tag);


        }

        /**
         * Every view wired here reports the same position and item to a single callback. The
         * receiver tells actions apart only by the view it is given.
         */
        public void bindClickListeners(int position, VideoItem clip, OnClipActionListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, clip, v);
                }
            });
            videoThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, clip, v);
                }
            });
            userPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, clip, v);
                }
            });
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, clip, v);
                }
            });
            usernameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, clip, v);
                }
            });
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, clip, v);
                }
            });
            hireButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, clip, v);
                }
            });
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, clip, v);
                }
            });
            sharedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, clip, v);
                }
            });
            soundImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, clip, v);
                }
            });
            diamondsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, clip, v);
                }
            });
            reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, clip, v);
                }
            });
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button hides itself before forwarding, so it disappears on tap whatever
                    // the listener then does.
                    followButton.setVisibility(View.GONE);
                    listener.onItemClick(position, clip, v);
                }
            });
        }
    }

    /**
     * Gets every row action as a single call. Implementations must branch on the view, for example
     * its id, to tell a like from a comment, share, report or follow.
     */
    public interface OnClipActionListener {
        void onItemClick(int position, VideoItem item, View view);
    }
}
