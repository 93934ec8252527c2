/*
 * Binds a list of notification items into a RecyclerView whose rows mix native ads with
 * notifications. Every row inflates the same layout, and onBindViewHolder decides per position
 * whether to hide the notification part and load an ad into the placeholder, or to map the
 * position back to a list index and fill in text, images, relative time and click handlers.
 * getItemCount and the index mapping in onBindViewHolder depend on the same ad spacing, so
 * changing one means changing the other. Clicks go to the ItemClickListener given at construction,
 * together with the adapter position and the item.
 */
package app.notifications;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.selmerio.live.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * Every third position after the first (3, 6, 9, ...) shows a freshly loaded native ad between
 * the notifications. Ad rows count in getItemCount, and each notification moves down past the ads
 * above it, so none is hidden.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>{

    boolean showAds = true;
    /**
     * Holds the latest ad delivered by any ad row's loader; each ad row also keeps its own ad in
     * its placeholder's tag.
     */
    private NativeAd nativeAd;
    /**
     * Holds notifications only; ad rows have no entry here, so from position 3 on the adapter
     * position and the list index differ.
     */
    ArrayList<NotificationItem> notifications;
    public Context context;
    public ItemClickListener itemClickListener;

    /**
     * Receives clicks on a row or its watch button; position is the adapter position, with ad rows
     * counted.
     */
    public  interface ItemClickListener {
        void onItemClick(View view, int position, NotificationItem notificationItem);
    }

    /**
     * Stores the caller's list reference itself, not a copy.
     */
    public NotificationAdapter(Context context, ArrayList<NotificationItem> notifications, ItemClickListener itemClickListener) {
        this.context=context;
        this.notifications=notifications;
        this.itemClickListener =itemClickListener;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both ad and notification rows; viewType is ignored because the adapter
        // defines no other view type.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false);

        // New RecyclerView params give each row full width and content height, replacing whatever
        // the inflater took from the layout root.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        view.setLayoutParams(layoutParams);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // Marks the holder non-recyclable, so RecyclerView does not hand a view carrying an ad or
        // per-row visibility state to another position.
        holder.setIsRecyclable(false);
        // Positions 3, 6, 9 and so on are ad rows; position 0 needs its own exclusion because 0 %
        // 3 is 0.
        if (position != 0 && (position % 3 == 0)) {
            // Hides the notification part so only the ad placeholder shows in this row.
            holder.upperLayout.setVisibility(View.GONE);
            // Each bind of an ad row starts a new ad request; the ad unit id comes from string
            // resources.
            AdLoader.Builder builder = new AdLoader.Builder(context, context.getResources().getString(R.string.native_ad));
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd loadedAd) {
                    // The placeholder's tag holds the ad this row showed last, and that ad is
                    // destroyed before the new one takes its place, so rebinding a row does not
                    // leave old ads undestroyed.
                    Object previousAd = holder.adPlaceholder.getTag();
                    if (previousAd instanceof NativeAd)
                        ((NativeAd) previousAd).destroy();
                    holder.adPlaceholder.setTag(loadedAd);
                    nativeAd = loadedAd;
                    NativeAdView adView = (NativeAdView) LayoutInflater.from(context)
                            .inflate(R.layout.ad_unified_notofication, null);
                    populateNativeAdView(loadedAd, adView);

                    // Clears the previous ad view before adding the new one, so the placeholder
                    // holds one ad at a time.
                    holder.adPlaceholder.removeAllViews();
                    holder.adPlaceholder.addView(adView);
                }
            }).build();
            // On load failure nothing happens, so the placeholder keeps whatever it held before.
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            };

            // The builder still carries the native-ad callback registered above, so this request
            // delivers its ad to onNativeAdLoaded.
            builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());

        } else {
            holder.upperLayout.setVisibility(View.VISIBLE);
            // Subtracts the ad rows above this position: position 4 reads index 4 - 1 = 3, and
            // position 7, with ads at 3 and 6, reads index 7 - 2 = 5.
            NotificationItem notification = notifications.get(position - position / 3);

            holder.username.setText(notification.username);
            // A null or empty URL leaves the user image unchanged.
            if(notification.imageUrl!=null &&!notification.imageUrl.equals("")){
                Uri imageUri = Uri.parse(notification.imageUrl);
                holder.userImage.setImageURI(imageUri);
            }

            Log.d("Notification___0", "onBindViewHolder:content_icon "+notification.type);
            Log.d("Notification___0", "onBindViewHolder:action_type_ "+notification.actionType);

            // Type matching ignores case, so "Panel" and "panel" both take this branch.
            if(notification.type.equalsIgnoreCase("panel")){
                holder.message.setText(notification.message);
                // A panel image overrides the user image set just above.
                if(notification.panelImageUrl!=null &&!notification.panelImageUrl.equals("")){
                    Log.d("Notification___1", "onBindViewHolder:content_icon "+notification.contentImageUrl);
                    Log.d("Notification___1", "onBindViewHolder:action_type_ "+notification.actionType);

                    Uri imageUri = Uri.parse(notification.panelImageUrl);
                    holder.userImage.setImageURI(imageUri);
                }

                if(notification.contentImageUrl!=null &&!notification.contentImageUrl.equals("")){

                    // Picasso loads the content image asynchronously into the view.
                    Picasso.get().load(notification.contentImageUrl).into(holder.contentImage);
                }
                // Whatever actionType holds, the branches below all end with the watch button
                // hidden and the content image shown.
                if(notification.actionType.equals("_video")){
                    holder.watchButton.setVisibility(View.GONE);
                    holder.contentImage.setVisibility(View.VISIBLE);
                }

                if(notification.actionType.equals("_clip")){
                    holder.watchButton.setVisibility(View.GONE);
                    holder.contentImage.setVisibility(View.VISIBLE);
                }

                if(notification.actionType.equals("_image")){
                    holder.watchButton.setVisibility(View.GONE);
                    holder.contentImage.setVisibility(View.VISIBLE);
                }

                if(notification.actionType.equals("_audio")){
                    holder.watchButton.setVisibility(View.GONE);
                    holder.contentImage.setVisibility(View.VISIBLE);
                }else {
                    holder.watchButton.setVisibility(View.GONE);
                    holder.contentImage.setVisibility(View.VISIBLE);
                }
            }else if(notification.type.equalsIgnoreCase("comment_video")){
                holder.message.setText(notification.firstName+" "+notification.lastName+" have comment on your video");
                holder.watchButton.setVisibility(View.VISIBLE);
            }else if(notification.type.equalsIgnoreCase("comment_audio")){
                holder.message.setText(notification.firstName+" "+notification.lastName+" have comment on your audio");
                holder.watchButton.setVisibility(View.VISIBLE);
            }else if(notification.type.equalsIgnoreCase("comment_image")){
                holder.message.setText(notification.firstName+" "+notification.lastName+" have comment on your image");
                holder.watchButton.setVisibility(View.VISIBLE);
            }else if(notification.type.equalsIgnoreCase("comment_clip")){
                holder.message.setText(notification.firstName+" "+notification.lastName+" have comment on your clip");
                holder.watchButton.setVisibility(View.VISIBLE);
            }else if(notification.type.equalsIgnoreCase("following_you")){
                holder.message.setText(notification.firstName + " "+notification.lastName+" following you");
                holder.watchButton.setVisibility(View.GONE);
            }else if(notification.type.equalsIgnoreCase("video_like")){
                holder.message.setText(notification.firstName+" "+notification.lastName+" liked your video");
                holder.watchButton.setVisibility(View.VISIBLE);
            }else if(notification.type.equalsIgnoreCase("audio_like")){
                holder.message.setText(notification.firstName+" "+notification.lastName+" liked your audio");
                holder.watchButton.setVisibility(View.VISIBLE);
            }else if(notification.type.equalsIgnoreCase("image_like")){
                holder.message.setText(notification.firstName+" "+notification.lastName+" liked your image");
                holder.watchButton.setVisibility(View.VISIBLE);
            }else if(notification.type.equalsIgnoreCase("clip_like")){
                holder.message.setText(notification.firstName+" "+notification.lastName+" liked your clip");
                holder.watchButton.setVisibility(View.VISIBLE);
            }else if(notification.type.equalsIgnoreCase("new_video_upload")){
                holder.message.setText(notification.firstName+" "+notification.lastName+" uploaded new video");
                holder.watchButton.setVisibility(View.VISIBLE);
            }else if(notification.type.equalsIgnoreCase("new_audio_upload")){
                holder.message.setText(notification.firstName+" "+notification.lastName+" uploaded new audio");
                holder.watchButton.setVisibility(View.VISIBLE);
            }else if(notification.type.equalsIgnoreCase("new_image_upload")){
                holder.message.setText(notification.firstName+" "+notification.lastName+" uploaded new image");
                holder.watchButton.setVisibility(View.VISIBLE);
            }else if(notification.type.equalsIgnoreCase("new_clip_upload")){
                holder.message.setText(notification.firstName+" "+notification.lastName+" uploaded new clip");
                holder.watchButton.setVisibility(View.VISIBLE);
            }

            //resolve time
            holder.timeText.setText(getTimeAgo(notification.time));
            // Selecting the view lets the text scroll if the layout gives it marquee ellipsizing.
            holder.timeText.setSelected(true);
            // Passes the adapter position, not the list index, so the item at index 5 reports
            // position 7.
            holder.setOnClickListeners(position, notification, itemClickListener);
        }

    }

    /**
     * Fills the given {@link NativeAdView} with the assets of the loaded {@link NativeAd}.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Asset views are registered before they are filled, so getHeadlineView and the other
        // getters below return the views found here.
        adView.setMediaView((MediaView)adView.findViewById(R.id.ad_media));


        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


        // A missing body or advertiser keeps its space (INVISIBLE), while a missing icon collapses
        // (GONE).
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        // Attaches the ad to the view only after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Turns a timestamp string into relative text by checking the largest whole unit first: days,
     * then hours, minutes and seconds.
     */
    public String getTimeAgo(String stringDate){
        String time="";
        try {
            // The input must match yyyy-MM-dd HH:mm:ss in the default time zone; a parse failure
            // goes to the catch block, and the input comes back unchanged.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt1 = simpleDateFormat.parse(stringDate);
            Date c = new Date();
            // All four values truncate the same millisecond difference; for example, 90 minutes
            // gives 5400 seconds, 90 minutes, 1 hour and 0 days.
            long diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(c.getTime() - dt1.getTime());
            long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(c.getTime() - dt1.getTime());
            long diffInHours = TimeUnit.MILLISECONDS.toHours(c.getTime() - dt1.getTime());
            long diffInDays = TimeUnit.MILLISECONDS.toDays(c.getTime() - dt1.getTime());
            // Anything over one whole day old is shown as a date: day number, short month name, a
            // comma, then the year.
            if(diffInDays>1){
                SimpleDateFormat formatter1=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss",Locale.ENGLISH);
                Date date=formatter1.parse(stringDate);
                SimpleDateFormat formatter2=new SimpleDateFormat("d MMM,yyyy");
                stringDate=formatter2.format(date);
                time=stringDate;
                return time;
            }else if(diffInDays>=1){
                time=diffInDays+" day ago";
                return time;
            }else if(diffInHours<=23 && diffInHours!=0){
                time=diffInHours+" hours ago";
                return time;
            }else if(diffInMinutes<=59 && diffInMinutes!=0){
                time=diffInMinutes+" minutes ago";
                return time;
            }else if(diffInSeconds<=59 && diffInSeconds!=0){
                time=diffInSeconds+" seconds ago";
                return time;
            }
        } catch (Exception e) {
            Log.d("timervalue", "in catch: "+e);
            e.printStackTrace();
        }
        // Reached when every difference is zero (less than a second apart) or parsing failed; the
        // raw input is returned.
        return stringDate;
    }


    /**
     * Worked example: 5 notifications give 5 + 3/2 = 6 rows, that is three notifications, an ad at
     * 3, then two more. With 1 notification, Math.max stops a negative count and gives 1 row.
     */
    @Override
    public int getItemCount() {
        // One ad after the third notification and after every two more, never at the end.
        return notifications.size() + Math.max(0, notifications.size() - 2) / 2;
    }

    /**
     * Holds the views of item_notification for both kinds of row; ad rows use adPlaceholder, and
     * notification rows use upperLayout and the views inside it.
     */
    class NotificationViewHolder extends RecyclerView.ViewHolder {
        ImageView contentImage;
        SimpleDraweeView userImage;
        TextView username;
        TextView message;
        TextView timeText;
        TextView watchButton;
        FrameLayout adPlaceholder;
        RelativeLayout upperLayout;

        public NotificationViewHolder(View itemView) {
            super(itemView);

            userImage = itemView.findViewById(R.id.user_image);
            username = itemView.findViewById(R.id.username);
            message = itemView.findViewById(R.id.message);
            watchButton = itemView.findViewById(R.id.watch_btn);
            timeText = itemView.findViewById(R.id.time_txt);
            contentImage=itemView.findViewById(R.id.content_image);
            adPlaceholder = itemView.findViewById(R.id.fl_adplaceholder);
            upperLayout = itemView.findViewById(R.id.upperlayout);
        }
        /**
         * Wires the whole row and the watch button to the same listener call; position and item
         * are fixed at bind time, so a later move of the item does not update them.
         */
        public void setOnClickListeners(final int position, final NotificationItem notificationItem, final ItemClickListener listener) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position, notificationItem);
                }
            });
            watchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position, notificationItem);
                }
            });

        }
    }

}
