/*
 * Fills full-size feed cards in a RecyclerView from a list of VideoItem. A row whose item holds a
 * NativeAd with a non-null headline is drawn as an ad inflated into that card's placeholder. Any
 * other row gets user name and picture, sound, description, counts, badges, date and follow state,
 * and each tappable child reports (position, item, view) to one OnItemActionListener. Every bound
 * holder is marked non-recyclable. Binding also writes back to the item, overwriting soundThumb
 * when the sound name or thumbnail is missing.
 */
package app.contest;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.selmerio.live.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.common.AppUtils;
import app.common.Constants;
import com.google.android.gms.ads.AdRequest;

public class VideoFeedAdapter extends RecyclerView.Adapter<VideoFeedAdapter.FeedViewHolder> {
    /**
     * This is the caller's list, kept by reference; getItemCount and onBindViewHolder read it
     * directly, so it must not be null.
     */
    private ArrayList<VideoItem> items;
    private OnItemActionListener listener;
    /**
     * Used to inflate ad views, load animations and fetch drawables during binding.
     */
    public Context context;

    /**
     * One callback serves every tappable part of a row; the receiver tells the actions apart by
     * the view it is given.
     */
    public interface OnItemActionListener {
        void onItemAction(int position, VideoItem item, View view);
    }

    public VideoFeedAdapter(Context mcontext, ArrayList<VideoItem> items, OnItemActionListener listener) {
        this.context = mcontext;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Holds one card's views plus per-card state: the ad currently shown, so it can be destroyed
     * when replaced, and whether the description is expanded.
     */
    class FeedViewHolder extends RecyclerView.ViewHolder {
        LinearLayout userInfoLayout;
        TextView usernameText;
        ImageView userPic;
        TextView soundNameText;
        ImageView soundImage;
        ImageView qurekaImage;
        ImageView verifiedBadge;
        TextView markedText;
        LinearLayout likeLayout;
        LinearLayout moreLayout;
        LinearLayout diamondsLayout;
        ImageView likeImage;
        TextView likeText;
        TextView createdDateText;
        ImageView reportImage;
        TextView followButton;
        Button hireMeButton;
        LinearLayout descLayout;
        TextView moreText;
        TextView descText;
        LinearLayout commentLayout;
        ImageView commentImage;
        TextView commentText;
        LinearLayout soundImageLayout;
        LinearLayout sharedLayout;
        ImageView videoThumbnail;
        TextView tagText;
        FrameLayout adPlaceholder;
        CardView adCard;
        private NativeAd nativeAd;
        /**
         * Starts false, which matches the collapsed description; only the SEE MORE/SEE LESS
         * handler changes it.
         */
        boolean descExpanded;

        public FeedViewHolder(View itemView) {
            super(itemView);

            userInfoLayout = itemView.findViewById(R.id.u_info);
            usernameText = itemView.findViewById(R.id.username);
            userPic = itemView.findViewById(R.id.user_pic);
            soundNameText = itemView.findViewById(R.id.sound_name);
            soundImage = itemView.findViewById(R.id.sound_image);
            qurekaImage = itemView.findViewById(R.id.qurekaShow);
            // The image is hidden as soon as the holder is built, and this adapter never makes it
            // visible, even though bindClickListeners animates it and gives it a listener.
            qurekaImage.setVisibility(View.GONE);
            verifiedBadge = itemView.findViewById(R.id.varified_btn);
            markedText = itemView.findViewById(R.id.marked);
            likeLayout = itemView.findViewById(R.id.like_layout);
            moreLayout = itemView.findViewById(R.id.more_layout);
            diamondsLayout = itemView.findViewById(R.id.diamonds_shower_layout);
            likeImage = itemView.findViewById(R.id.like_image);
            likeText = itemView.findViewById(R.id.like_txt);
            createdDateText = itemView.findViewById(R.id.created_date);
            reportImage = itemView.findViewById(R.id.report);
            followButton = itemView.findViewById(R.id.follow_unfollow_btn);
            hireMeButton = itemView.findViewById(R.id.hire_me);
            descLayout = itemView.findViewById(R.id.desc_view);
            moreText = itemView.findViewById(R.id.more);
            descText = itemView.findViewById(R.id.desc_txt);
            commentLayout = itemView.findViewById(R.id.comment_layout);
            commentImage = itemView.findViewById(R.id.comment_image);
            commentText = itemView.findViewById(R.id.comment_txt);
            soundImageLayout = itemView.findViewById(R.id.sound_image_layout);
            sharedLayout = itemView.findViewById(R.id.shared_layout);
            videoThumbnail = itemView.findViewById(R.id.video_thumbnail);
            tagText = itemView.findViewById(R.id.tag);
            adPlaceholder = itemView.findViewById(R.id.fl_adplaceholder);
            adCard = itemView.findViewById(R.id.my_view);
        }

        /**
         * Each listener captures the position and item given at bind time, so a click reports that
         * position rather than one looked up when the click happens.
         */
        public void bindClickListeners(int position, VideoItem item, OnItemActionListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position, item, v);
                }
            });

            userPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position, item, v);
                }
            });

            usernameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position, item, v);
                }
            });

            // The fade animation is loaded again and restarted on every bind.
            Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.splashanim);
            qurekaImage.startAnimation(animFadeIn);

            qurekaImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position, item, v);
                }
            });

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position, item, v);
                }
            });

            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position, item, v);
                }
            });

            diamondsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position, item, v);
                }
            });

            hireMeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position, item, v);
                }
            });

            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position, item, v);
                }
            });

            sharedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position, item, v);
                }
            });

            soundImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position, item, v);
                }
            });

            reportImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position, item, v);
                }
            });

            // The button hides itself before the listener is called, so it disappears as soon as
            // it is tapped.
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followButton.setVisibility(View.GONE);
                    listener.onItemAction(position, item, v);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The count always reflects the live size of the shared list.
        return items.size();
    }


    /**
     * Maps the asset views of ad_unified_home_video onto the NativeAdView, then fills them. A
     * missing body, call to action or advertiser becomes INVISIBLE and keeps its space, while a
     * missing icon becomes GONE and frees its space. The headline is set without a null check,
     * which relies on the caller having checked it.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        Log.d("onUnifiedNativeAdLoaded", "populateUnifiedNativeAdView: ");
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // The ad is handed over last, after all asset views are registered, so the ads SDK can
        // attach its click and impression handling to them.
        adView.setNativeAd(nativeAd);

    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        VideoItem item = items.get(position);

        // Holders are not recycled, so state set on one card, such as hidden views, the expanded
        // flag or the attached ad, does not carry over to another row.
        holder.setIsRecyclable(false);
        NativeAd temp = item.nativeAd;
        // A row counts as an ad only when both the ad and its headline are present; an ad without
        // a headline falls through to normal content binding.
        if(temp != null&&temp.getHeadline()!=null)
        {
            holder.adCard.setVisibility(View.GONE);
            // Any ad this holder already showed is destroyed before the new one is stored, so each
            // holder keeps at most one live ad.
            if (holder.nativeAd != null) {
                holder.nativeAd.destroy();
            }
            holder.nativeAd = item.nativeAd;
            Log.d("onUnifiedNativeAdLoaded", "onBindViewHolder: " + item.nativeAd.getHeadline());
            Log.d("onUnifiedNativeAdLoaded", "onBindViewHolder: " + item.nativeAd.getIcon());
            // The ad layout is inflated without a parent and then attached to the placeholder
            // below.
            NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_unified_home_video, null);
            populateNativeAdView(item.nativeAd, adView);
            // The placeholder is cleared first, so it holds only the newest ad view.
            holder.adPlaceholder.removeAllViews();
            holder.adPlaceholder.addView(adView);
        }else {


            // All content binding sits in one try block: a null field such as username or liked,
            // or a date that fails to parse, ends binding for this row at that step, and the
            // remaining views keep their layout defaults.
            try {


                holder.bindClickListeners(position, item, listener);
                // The built object is not used
                new AdRequest.Builder().build();
                String username = item.username;

                // Names of 22 or more characters are cut to 22 plus "..."; a 30-character name
                // shows as 25 characters, and a name of exactly 22 also gains the dots.
                if (username.length() >= 22) {
                    username = username.substring(0, 22) + "...";
                }
                holder.usernameText.setText("" + username);


                // Diamonds show only for "1" in acceptDiamonds; null or any other value hides
                // them.
                if (item.acceptDiamonds != null && item.acceptDiamonds.equalsIgnoreCase("1")) {
                    holder.diamondsLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.diamondsLayout.setVisibility(View.GONE);
                }

                // A sound name that is null, empty or the literal text "null" counts as missing
                // and is replaced by "original sound - " plus the creator's first and last names.
                if (item.soundName != null && !item.soundName.equals("") && !item.soundName.equals("null")) {
                    holder.soundNameText.setText(item.soundName);
                } else {
                    holder.soundNameText.setText("original sound - " + item.firstName + " " + item.lastName);
                }
                // The slide-in animation runs on each bind, and setSelected(true) lets a
                // marquee-style TextView scroll.
                holder.soundNameText.startAnimation(AnimationUtils.loadAnimation(context, R.anim.from_right));
                holder.soundNameText.setSelected(true);

                String temp_video_description = item.description;
                Log.d("video_description", "onBindViewHolder: " + "temp_video_description" + temp_video_description);


                // The toggle starts hidden and is shown only after the posted line count check
                // below finds more than 2 lines.
                holder.moreText.setVisibility(View.GONE);

                // An empty description hides its section, but nothing here makes it visible again;
                // a null description throws and aborts the row.
                if (item.description.equals("")) {
                    holder.descLayout.setVisibility(View.GONE);
                }

                Log.d("video_description", "onBindViewHolder: " + item.description);
                Log.d("video_description", "onBindViewHolder: " + holder.descLayout.getVisibility());

                holder.descText.setText(temp_video_description);
                // Make the description scrollable

                holder.descText.setMovementMethod(new ScrollingMovementMethod());


                // The touch handler asks the parent not to intercept touches, so vertical drags
                // scroll the description instead of the list; returning false still lets the
                // TextView handle the event itself.
                holder.descText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // Return false to allow other touch handling
                        return false;
                    }
                });

                // The check is posted so it runs after layout; before layout getLineCount has no
                // measured lines to report.
                holder.descText.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("getLineCount", "Parse_data: " + holder.descText.getLineCount());

                        // For example, a description that lays out to 5 lines shows the toggle,
                        // while one of 2 lines hides it.
                        if (holder.descText.getLineCount() > 2) {
                            holder.moreText.setVisibility(View.VISIBLE);

                            holder.moreText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // descExpanded is false while this row's text is collapsed. A
                                    // tap shows up to 10 lines and flips the flag; the next tap
                                    // returns to 2 lines.
                                    if (!holder.descExpanded) {
                                        holder.descText.setMaxLines(10);
                                        holder.moreText.setText("SEE LESS");
                                        holder.moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                                        holder.descExpanded = true;
                                    } else {
                                        holder.descText.setMaxLines(2);
                                        holder.moreText.setText("SEE MORE");
                                        holder.moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                                        holder.descExpanded = false;
                                    }
                                }
                            });
                        } else {
                            holder.moreText.setVisibility(View.GONE);
                        }
                    }
                });


                // The profile picture is loaded at 100x100 with center crop, showing the
                // placeholder until the load finishes.
                Picasso.get()
                        .load(item.profilePic)
                        .centerCrop()
                        .placeholder(context.getResources().getDrawable(R.drawable.profile_image_placeholder))
                        .resize(100, 100)
                        .into(holder.userPic);

                // These changes are written to the item itself, so they persist in the list. With
                // a real sound name, an empty thumbnail becomes the text "Null"; with no sound
                // name, the profile picture stands in for the sound image. A null soundThumb with
                // a real name throws here.
                if (item.soundName != null && !item.soundName.equals("") && !item.soundName.equals("null")) {
                    if (item.soundThumb.equals("")) {
                        item.soundThumb = "Null";
                    }
                } else {
                    item.soundThumb = item.profilePic;
                }

                Picasso.get()
                        .load(item.soundThumb)
                        .centerCrop()
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_round_music))
                        .resize(100, 100)
                        .into(holder.soundImage);

                // Only the exact string "1" shows the filled heart.
                if (item.liked.equals("1")) {
                    holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like_fill));
                } else {
                    holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like));
                }
                // Comments are hidden only when allowComments is "false" in any case; null or any
                // other value shows them.
                if (item.allowComments != null && item.allowComments.equalsIgnoreCase("false")) {
                    holder.commentLayout.setVisibility(View.GONE);
                } else {
                    holder.commentLayout.setVisibility(View.VISIBLE);
                }
                // AppUtils.formatCount turns the raw counts into display text.
                holder.likeText.setText(AppUtils.formatCount(item.likeCount));
                holder.commentText.setText(AppUtils.formatCount(item.commentCount));

                if (item.verified != null && item.verified.equalsIgnoreCase("1")) {
                    holder.verifiedBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.verifiedBadge.setVisibility(View.GONE);
                }

                // The marked label is only ever switched on here, relying on its layout default
                // otherwise; a null marked value throws.
                if (item.marked.equalsIgnoreCase("1")) {
                    holder.markedText.setVisibility(View.VISIBLE);
                }

                Picasso.get()
                        .load(item.thumbnail)
                        .into(holder.videoThumbnail);


                // The trending label needs an exact, case-sensitive "trending"; anything else
                // leaves the layout default.
                if (item.tag != null && item.tag.equals("trending")) {
                    holder.tagText.setVisibility(View.VISIBLE);
                }

                // The stored time in "yyyy-MM-dd HH:mm:ss" is re-shown as "dd-MM-yy HH:mm:ss".
                // Both formats use the default time zone, so the clock time is unchanged. A parse
                // failure throws ParseException, which skips the follow checks below.
                if (item.created != null) {
                    String dataStr2 = item.created;
                    SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d = fm.parse(dataStr2);
                    SimpleDateFormat fmOut = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
                    String dateTime = fmOut.format(d);
                    holder.createdDateText.setText(dateTime);
                }

                // The first check shows Follow only when the user is not already followed; the two
                // checks after it can only hide it, so being logged out or viewing one's own video
                // always wins.
                if (!item.followStatus) {
                    holder.followButton.setVisibility(View.VISIBLE);
                } else {
                    holder.followButton.setVisibility(View.GONE);
                }

                if (!Constants.prefs.getBoolean("is_login", false)) {
                    holder.followButton.setVisibility(View.GONE);
                }

                // The saved user id is compared with the video owner's id, ignoring case; a null
                // fbId compares as unequal and leaves the button as it was.
                if (Constants.prefs.getString("u_id", "").equalsIgnoreCase(item.fbId)) {
                    holder.followButton.setVisibility(View.GONE);
                }


            } catch (Exception ex) {
                // Exceptions are only printed to standard output and then swallowed, leaving the
                // row partly bound.
                System.out.println("Tomas Brink Exception :- " + ex);
            }
        }
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the view is inflated without a parent, the XML root's layout params are not
        // applied, so MATCH_PARENT is set in both directions to make every card fill the
        // RecyclerView.
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_layout, null);
        layout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        return new FeedViewHolder(layout);
    }


}
