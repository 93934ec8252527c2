/*
 * RecyclerView adapter that lists users with a photo, username, full name, verified badge and
 * follow toggle. Each bind sets every view from the user at that position, including the follow
 * icons, because recycled holders keep the previous row's state. Tapping a row sends a follow
 * ("1") or unfollow ("0") request for the stored "u_id" through AppUtils.followUser. It then flips
 * the icons and the item's flag right away. The list is held by reference, so these flag changes
 * remain when rows are rebound.
 */
package app.creators;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.discover.StoryUser;
import app.common.ApiCallback;
import app.common.AppUtils;
import app.common.Constants;

public class CreatorFollowAdapter extends RecyclerView.Adapter<CreatorFollowAdapter.FollowViewHolder> {

    /**
     * Shared with the caller; the adapter changes only each item's following flag.
     */
    ArrayList<StoryUser> items;
    Activity activity;

    public CreatorFollowAdapter(ArrayList<StoryUser> items,Activity activity) {

        this.items = items;
        this.activity = activity;
    }

    @Override
    public FollowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_follow_influencers, viewGroup, false);
        return new FollowViewHolder(view);
    }



    @Override
    public void onBindViewHolder(FollowViewHolder holder1, int position) {
        // Glide shows the placeholder drawable until the picture loads.
        com.bumptech.glide.Glide.with(holder1.itemView.getContext())
                .load(items.get(position).getPic())
                .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.profile_image_placeholder)) // Placeholder while loading
                .into(holder1.creatorPic);

        holder1.userName.setText(items.get(position).getUsername());
        // First and last names are joined without a separator, so "Ann" and "Lee" display as
        // "AnnLee".
        holder1.followersCount.setText(items.get(position).getFirstName()+""+items.get(position).getLastName());


        // Only the exact string "0" hides the badge; any other value shows it.
        if(items.get(position).getVerified().equals("0")){
            holder1.verifiedIcon.setVisibility(View.GONE);
        }else{
            holder1.verifiedIcon.setVisibility(View.VISIBLE);
        }


        // The listener is set again on every bind, so a recycled holder acts only on the user it
        // was last bound to.
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icons and flag change as soon as the request is sent; the callbacks only log
                // a successful response.
                if(items.get(position).isFollowing()){
                    AppUtils.followUser(activity,Constants.prefs.getString("u_id",""),items.get(position).getId(),"0",new ApiCallback() {
                        @Override
                        public void onFail(String response) {

                        }

                        @Override
                        public void onSuccess(String response) {
                            Log.d("succ_response", response);
                        }

                        @Override
                        public void onListLoaded(ArrayList res_arr) {

                        }
                    });
                    holder1.unselectedIcon.setVisibility(View.VISIBLE);
                    holder1.selectedIcon.setVisibility(View.GONE);
                    items.get(position).setFollowing(false);
                }else{
                    AppUtils.followUser(activity,Constants.prefs.getString("u_id",""),items.get(position).getId(),"1",new ApiCallback() {
                        @Override
                        public void onFail(String response) {

                        }

                        @Override
                        public void onSuccess(String response) {
                            Log.d("succ_response", response);
                        }

                        @Override
                        public void onListLoaded(ArrayList res_arr) {

                        }
                    });
                    holder1.unselectedIcon.setVisibility(View.GONE);
                    holder1.selectedIcon.setVisibility(View.VISIBLE);
                    items.get(position).setFollowing(true);
                }
            }
        });

        // Visibility is set in both branches, because a recycled holder may still show the icons
        // of an earlier row.
        if(items.get(position).isFollowing()){
            holder1.unselectedIcon.setVisibility(View.GONE);
            holder1.selectedIcon.setVisibility(View.VISIBLE);
        }else{
            holder1.unselectedIcon.setVisibility(View.VISIBLE);
            holder1.selectedIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds each row's views once so that binding does not look them up again.
     */
    public class FollowViewHolder extends RecyclerView.ViewHolder {


        CircleImageView creatorPic;
        TextView userName,followersCount;
        ImageView selectedIcon,unselectedIcon,verifiedIcon;

        public FollowViewHolder(View itemView) {
            super(itemView);

            creatorPic = itemView.findViewById(R.id.creator_pic);
            userName = itemView.findViewById(R.id.user_name);
            followersCount = itemView.findViewById(R.id.user_followers);
            selectedIcon = itemView.findViewById(R.id.user_selected);
            unselectedIcon = itemView.findViewById(R.id.user_unselected);
            verifiedIcon = itemView.findViewById(R.id.verified);


        }
    }
}
