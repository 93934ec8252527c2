/*
 * Shows a list of StoryUser creators, each row with a picture, name, username, verified badge and
 * follow button. Tapping a row opens that creator's ProfileFragment, or selects the profile tab
 * when the creator's id matches the signed-in user stored in Constants.prefs. Following calls
 * AppUtils.followUser, swaps the button for a progress bar, then shows a check and removes the
 * creator from the shared list 200 ms later. Holders are recycled, so each row is tagged with its
 * creator, and the async callbacks only touch a holder whose tag still matches.
 */
package app.discover;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ApiCallback;
import app.common.AppUtils;
import app.common.BundleCallback;
import app.common.Constants;
import app.creators.ToastUtils;
import app.home.MainMenuFragment;
import com.bumptech.glide.Glide;
import com.selmerio.live.R;
import wallet.ProfileFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class TopCreatorsAdapter extends RecyclerView.Adapter<TopCreatorsAdapter.CreatorViewHolder> {

    /**
     * This is the caller's list object itself, not a copy, so removals after a follow also change
     * the caller's list.
     */
    private ArrayList<StoryUser> creators;
    /**
     * Used as the context for the follow request and, cast to AppCompatActivity, for the fragment
     * transaction; any other Activity type would fail that cast.
     */
    private Activity activity;

    public TopCreatorsAdapter(ArrayList<StoryUser> creatorList, Activity activity) {
        this.creators = creatorList;
        this.activity = activity;
    }

    @Override
    public CreatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_top_creators, parent, false);
        return new CreatorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CreatorViewHolder holder, final int position) {

        if (!creators.isEmpty()) {
            final StoryUser creator = creators.get(position);
            // The tag marks which creator this holder currently shows. The follow callbacks
            // compare it by identity, so a holder rebound to another creator before the reply
            // arrives is left alone.
            holder.itemView.setTag(creator);
            // The follow controls are reset on every bind, because a recycled holder may still
            // show the check icon or progress bar from an earlier row.
            holder.getCheckIcon().setVisibility(View.GONE);
            holder.getProgressBar().setVisibility(View.GONE);
            holder.getFollowButton().setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext()).load(creators.get(position).getPic()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.profile_image_placeholder)).into(holder.getProfileImage());
            // First and last name are joined with no space here, while the profile bundle joins
            // them with one.
            holder.getFullName().setText(creators.get(position).getFirstName()+creators.get(position).getLastName());
            holder.getUsername().setText(creators.get(position).getUsername());

            // Only a verified value of "1" shows the badge; getVerified must not be null, or
            // equalsIgnoreCase throws.
            if (creators.get(position).getVerified().equalsIgnoreCase("1")) {
                Log.d("case11", "onBindViewHolder: ");
                holder.getVerifiedIcon().setVisibility(View.VISIBLE);
            } else {
                Log.d("case12", "onBindViewHolder: ");

                holder.getVerifiedIcon().setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored u_id defaults to "0", so with no stored id a creator counts as
                    // the current user only if its own id is "0".
                    if(Constants.prefs.getString("u_id" , "0").equals(creators.get(position).getId())){
                        try {
                            // For the user's own row, the fifth tab of the main menu's tab layout
                            // is selected instead of opening a profile. Any exception, such as the
                            // static tabLayout not being set, is ignored.
                            MainMenuFragment.tabLayout.getTabAt(4).select();
                        }catch (Exception e){}
                    }else{
                        // The callback passed to ProfileFragment does nothing with the returned
                        // bundle.
                        Fragment fragment = new ProfileFragment(new BundleCallback() {
                            @Override
                            public void onResult(Bundle result) {
                            }
                        });
                        FragmentTransaction transaction = ((AppCompatActivity)activity).getSupportFragmentManager().beginTransaction();
                        // Sets the enter, exit, pop-enter and pop-exit animations, in that order.
                        transaction.setCustomAnimations(R.anim.in_from_bottom,R.anim.out_to_top,R.anim.in_from_top,R.anim.out_from_bottom);
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id" ,creators.get(position).getId());
                        bundle.putString("user_name" , creators.get(position).getFirstName()+" "+creators.get(position).getLastName());
                        bundle.putString("user_pic" , creators.get(position).getPic());
                        fragment.setArguments(bundle);
                        // Adding to the back stack lets Back undo the replace and return to the
                        // previous content of the MainMenuFragment container.
                        transaction.addToBackStack(null);
                        transaction.replace(R.id.MainMenuFragment, fragment).commit();

                    }
                }
            });
            holder.getFollowButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Following requires the is_login flag; without it, only a toast is shown.
                    if(Constants.prefs.getBoolean("is_login" , false)){
                        // The button is hidden while the request runs, so it cannot be tapped
                        // again for the same row.
                        holder.getProgressBar().setVisibility(View.VISIBLE);
                        holder.getFollowButton().setVisibility(View.GONE);
                        // Sends the current user's id, the creator's id and "1". The position used
                        // here is the one captured when the row was bound.
                        AppUtils.followUser(activity , Constants.prefs.getString("u_id" , "0") , creators.get(position).getId() , "1" , new ApiCallback() {
                            @Override
                            public void onFail(String error) {
                                // On failure the button comes back, but only if the holder still
                                // shows this creator.
                                if (holder.itemView.getTag() == creator) {
                                    holder.getFollowButton().setVisibility(View.VISIBLE);
                                    holder.getProgressBar().setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onSuccess(String result) {
                                Log.d("succ_response" , result);
                                if (holder.itemView.getTag() == creator) {
                                    holder.getCheckIcon().setVisibility(View.VISIBLE);
                                    holder.getProgressBar().setVisibility(View.GONE);
                                    holder.getFollowButton().setVisibility(View.GONE);
                                }
                                // Drop the followed creator from the list after a short delay
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The 200 ms delay keeps the check icon visible briefly
                                        // before the row goes. Removal is by the followed creator,
                                        // so other creators stay even if the list changed meanwhile.
                                        try {
                                            // Removes by object. notifyDataSetChanged then rebinds
                                            // every visible row, which also resets their follow
                                            // controls.
                                            creators.remove(creator);
                                        }catch (Exception e){}
                                        notifyDataSetChanged();
                                        // Restores this holder's controls only if it still carries
                                        // the removed creator's tag.
                                        if (holder.itemView.getTag() == creator) {
                                            holder.getCheckIcon().setVisibility(View.GONE);
                                            holder.getFollowButton().setVisibility(View.VISIBLE);
                                        }
                                        if(creators.isEmpty() == true){
                                        }
                                    }
                                }, 200);
                            }

                            @Override
                            public void onListLoaded(ArrayList list) {

                            }
                        });
                    }else{
                        ToastUtils.makeText(holder.itemView.getContext(),"You need to login first!" , Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // With an empty list no rows exist, so onBindViewHolder is never called and its isEmpty
        // check is not reached.
        return  creators.size();
    }

    public class CreatorViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView profileImage;
        private TextView fullName;
        private TextView username;
        private Button followButton;
        private ImageView checkIcon;
        private ProgressBar progressBar;
        private ImageView verifiedIcon;
        private CardView creatorLayout;
        RelativeLayout upperLayout;
        FrameLayout adPlaceholder;

        /**
         * Each view is found once per holder; the getters below hand these same references to
         * onBindViewHolder.
         */
        public CreatorViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.user_profile_image);
            fullName = itemView.findViewById(R.id.user_fullName);
            username = itemView.findViewById(R.id.user_username);
            followButton = itemView.findViewById(R.id.follow_btn);
            checkIcon = itemView.findViewById(R.id.c_bar);
            progressBar = itemView.findViewById(R.id.pbar);
            verifiedIcon = itemView.findViewById(R.id.verified);
            creatorLayout = itemView.findViewById(R.id.creator_layout);
            adPlaceholder = itemView.findViewById(R.id.fl_adplaceholder);
            upperLayout = itemView.findViewById(R.id.upperlayout);
        }

        public TextView getUsername() {
            return username;
        }

        public ImageView getVerifiedIcon() {
            return verifiedIcon;
        }

        public TextView getFullName() {
            return fullName;
        }

        public CircleImageView getProfileImage() {
            return profileImage;
        }

        public Button getFollowButton() {
            return followButton;
        }

        public ImageView getCheckIcon() {
            return checkIcon;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }
    }
}
